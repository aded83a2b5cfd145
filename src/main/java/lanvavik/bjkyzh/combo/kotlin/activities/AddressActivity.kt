/*
 * Shows the user's saved delivery addresses in a pull-to-refresh list and lets the user add, edit,
 * delete or mark one as default. When launched with the select flag, it instead lets the user pick
 * one address and return it. Every resume triggers a refresh that asks UserImpl.selectAddress for
 * the list, and the reply arrives through onAddresses or error. The addresses list is the same
 * instance the adapter displays, so every change is made in place and followed by
 * notifyDataSetChanged. Delete and set-default go through UserImpl with inline callbacks that
 * change the local list only on success.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.adapters.AddressAdapter
import lanvavik.bjkyzh.combo.kotlin.beans.Address
import lanvavik.bjkyzh.combo.kotlin.callbacks.AddressListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.MessageCallback
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker
import kotlinx.android.synthetic.main.act_address.*
import org.jetbrains.anko.startActivity

class AddressActivity : BaseActivity(), AddressListCallback {

    /**
     * Backing list handed to the adapter when it is built. It is cleared and refilled rather than
     * reassigned, so the adapter keeps seeing the same data.
     */
    private val addresses: MutableList<Address> = ArrayList()
    /**
     * Assigned in initViews. setupItemClickListener and the child-click handler both need it to be
     * assigned first.
     */
    private lateinit var adapter: AddressAdapter

    private fun setupItemClickListener() {
        // when opened for selection, a tapped address is handed back to the caller
        if (intent.getBooleanExtra(FormKeys.selectKey, false)) {
            tvTitle.text = "选择收货地址"
            adapter.setOnItemClickListener { _, _, position ->
                intent.putExtra(FormKeys.selectKey, addresses[position])
                // RESULT_FIRST_USER and the launching intent itself carry the selection back; the
                // caller must check for that code.
                setResult(RESULT_FIRST_USER, intent)
                finish()
            }
        } else {
            tvTitle.text = "地址管理"
            adapter.setOnItemClickListener { _, _, position -> startActivity<AddressEditActivity>(Pair(FormKeys.IntentExtraKeys.addressKey, addresses[position])) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_address)
        initViews()
    }

    private fun initViews() {
        close.setOnClickListener {
            finish()
        }

        (add.background as GradientDrawable).cornerRadius = 222.toFloat()

        recyclerview.layoutManager = LinearLayoutManager(this)

        add.setOnClickListener {
            startActivity<AddressNewActivity>(Pair(FormKeys.IntentExtraKeys.uidKey, UserSession.uid))
        }

        adapter = AddressAdapter(R.layout.act_address_item, addresses)
        recyclerview.adapter = adapter

        // Only pull-to-refresh is used, with no paging, since onAddresses replaces the whole list
        // from one reply.
        root.setEnableLoadMore(false)

        // A refresh re-fetches with this activity as the AddressListCallback, and ends in
        // onAddresses or error.
        root.setOnRefreshListener(OnRefreshListener {
            UserImpl.selectAddress(this)
        })

        // Must come after the adapter is created above, because it attaches listeners to the
        // lateinit adapter.
        setupItemClickListener()

        // Works out which child was tapped by comparing the clicked view with each child view in
        // that row. The checks run in this order: del, then set_default, then content or edit.
        adapter.setOnItemChildClickListener { a, v, position ->
            if (v == a.getViewByPosition(recyclerview, position, R.id.del)) {
                // The Address object is captured, so the success callback removes it by object
                // rather than by a position that may have shifted.
                val address = addresses[position]
                UserImpl.deleteAddress(address.id, object : MessageCallback {
                    override fun error(error: String) {
                        Toast.makeText(this@AddressActivity, error, Toast.LENGTH_SHORT).show()
                    }

                    override fun success(message: String) {
                        Toast.makeText(this@AddressActivity, message, Toast.LENGTH_SHORT).show()
                        addresses.remove(address)
                        adapter.notifyDataSetChanged()
                    }
                })
            } else if (v == a.getViewByPosition(recyclerview, position, R.id.set_default)) {
                val address = addresses[position]
                val fields = HashMap<String, String>()
                fields["consignee"] = address.consignee
                fields["mobile"] = address.mobile
                fields["uaddress"] = address.uaddress
                fields["moren"] = "1"
                // The whole address is resent unchanged, with only moren forced to "1".
                // Only the field map is encrypted; the address id is passed separately.
                val encode = LoginChecker.encode(JSON.toJSONString(fields))
                UserImpl.changeAddress(encode, address.id, object : MessageCallback {
                    override fun error(error: String) {
                        Toast.makeText(this@AddressActivity, error, Toast.LENGTH_SHORT).show()
                    }

                    override fun success(message: String) {
                        // only the chosen address stays the default
                        for (item in addresses) {
                            // For ids A, B and C with B chosen, moren becomes 0, 1, 0 locally
                            // without a refetch.
                            if (item.id == address.id) {
                                item.moren = "1"
                            } else {
                                item.moren = "0"
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
                })
            } else if (v == a.getViewByPosition(recyclerview, position, R.id.content) || v == a.getViewByPosition(recyclerview, position, R.id.edit)) {
                startActivity<AddressEditActivity>(Pair(FormKeys.IntentExtraKeys.addressKey, addresses[position]))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and on return from the edit or new screens, so saved changes appear
        // without a manual pull.
        root.autoRefresh()
    }

    /**
     * Replaces the whole list with the server reply and stops the refresh indicator.
     */
    override fun onAddresses(beans: List<Address>) {
        addresses.clear()
        addresses.addAll(beans)
        adapter.notifyDataSetChanged()
        root.finishRefresh()
    }

    /**
     * The current list is kept as it was, and root.finishRefresh() runs on both this path and the success
     * path.
     */
    override fun error(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        root.finishRefresh()
        adapter.notifyDataSetChanged()
    }
}
