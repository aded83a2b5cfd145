/*
 * Edits one existing address passed in as a serializable extra. The form is prefilled from that
 * address. On commit, the four fields are packed into a JSON map, passed through
 * LoginChecker.encode and sent with the address id to UserImpl.changeAddress. This activity is its
 * own MessageCallback, so success closes the screen, while error only shows a toast and leaves the
 * form as typed.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import android.widget.Toast
import com.alibaba.fastjson.JSON
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.Address
import lanvavik.bjkyzh.combo.kotlin.callbacks.MessageCallback
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker
import kotlinx.android.synthetic.main.act_addressedit.*

class AddressEditActivity : BaseActivity(), MessageCallback {

    var address: Address? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_addressedit)
        initViews()
    }

    private fun initViews() {
        close.setOnClickListener {
            finish()
        }

        tvTitle.text = "修改地址"

        address = intent.getSerializableExtra(FormKeys.IntentExtraKeys.addressKey) as Address

        address?.let {
            name.setText(it.consignee)
            phone.setText(it.mobile)
            uaddress.setText(it.uaddress)
            // The switch reflects the default flag, which is stored as the string "1"; any other
            // value leaves it off.
            switcher.isChecked = it.moren == "1"
        }

        commit.setOnClickListener {
            val nameStr = name.text.toString()
            val phoneStr = phone.text.toString()
            val uaddressStr = uaddress.text.toString()
            // moren is sent as "1" or "0" from the switch, so this screen can also clear the
            // default.
            val switcherStr = if (switcher.isChecked) "1" else "0"

            // All three text fields must be non-empty; if any is empty, nothing is sent.
            if (nameStr.isNotEmpty() && phoneStr.isNotEmpty() && uaddressStr.isNotEmpty()) {
                val fields = HashMap<String, String>()
                fields["consignee"] = nameStr
                fields["mobile"] = phoneStr
                fields["uaddress"] = uaddressStr
                fields["moren"] = switcherStr
                val encode = LoginChecker.encode(JSON.toJSONString(fields))
                UserImpl.changeAddress(encode, address?.id ?: "",this)

            } else {
                Toast.makeText(this, "请检查是否有未填的项", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun success(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun error(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }
}
