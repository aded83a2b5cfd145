package lanvavik.bjkyzh.combo.kotlin.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.Address

/**
 * del, set_default and edit report through the item-child click listener. content is left to the
 * item click, so a tap on the address picks it in select mode (and opens the editor otherwise).
 */
class AddressAdapter(layout: Int, beans: MutableList<Address>) :
    BaseQuickAdapter<Address, BaseViewHolder>(layout, beans) {

    override fun convert(helper: BaseViewHolder, item: Address?) {
        item?.let {
            helper.setText(R.id.consignee, item.consignee)
                .setText(R.id.mobile, item.mobile)
                .setText(R.id.uaddress, item.uaddress)
                // moren "1" is the default address
                .setText(R.id.set_default, if (item.moren == "1") "默认地址" else "设为默认")
            helper.addOnClickListener(R.id.del)
            helper.addOnClickListener(R.id.set_default)
            helper.addOnClickListener(R.id.edit)
        }
    }
}
