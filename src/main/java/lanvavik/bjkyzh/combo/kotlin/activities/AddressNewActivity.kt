/*
 * Creates a new address using the same form layout as the edit screen, starting empty. On commit,
 * the trimmed fields and the default flag go into a JSON map, which LoginChecker encodes before it
 * is sent to UserImpl.addAddress with no id. On success the message is shown and the screen
 * closes, and AddressActivity then refreshes on resume.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.Toast
import com.alibaba.fastjson.JSON
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.callbacks.MessageCallback
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker
import kotlinx.android.synthetic.main.act_addressedit.*

class AddressNewActivity : BaseActivity(), MessageCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_addressedit)
        initViews()
    }

    private fun initViews() {

        (commit.background as GradientDrawable).cornerRadius = 222.toFloat()

        close.setOnClickListener {
            finish()
        }

        tvTitle.text = "我的收货地址"

        commit.setOnClickListener {
            val fields = HashMap<String, String>()

            // Trimming makes whitespace-only entries count as empty in the check below.
            val nameStr = name.text.toString().trim()
            val phoneStr = phone.text.toString().trim()
            val uaddressStr = uaddress.text.toString().trim()

            if (nameStr.isNotEmpty() && phoneStr.isNotEmpty() && uaddressStr.isNotEmpty()) {

                fields["consignee"] = nameStr
                fields["mobile"] = phoneStr
                fields["uaddress"] = uaddressStr
                fields["moren"] = if (switcher.isChecked) "1" else "0"
                val encode = LoginChecker.encode(JSON.toJSONString(fields))
                UserImpl.addAddress(encode, this)
            } else {
                Toast.makeText(this, "请检查是否有未填的项", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun success(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        finish()
    }

    // On failure the screen stays open with the form intact, so the user can retry.
    override fun error(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }
}
