/*
 * Binds each AddressBean to an item_address row: receiver name and phone, a single address line,
 * and a default badge.
 */
package com.ixdaro.shepherdboy.module.user.address.adapter;

import androidx.annotation.NonNull;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    public AddressAdapter() {
        super(R.layout.item_address);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.tv_receiver, item.name);
        helper.setText(R.id.tv_receiver_mobile, item.phone);
        // Null province, city or area parts are skipped and the names are joined with no
        // separator; province "A", no city, area "C" and address "5 Rd" give "AC5 Rd".
        String conactAddrss = "";
        if (item.province != null) {
            conactAddrss += item.province.name;
        }
        if (item.city != null) {
            conactAddrss += item.city.name;
        }
        if (item.area != null) {
            conactAddrss += item.area.name;
        }
        conactAddrss += item.address;
        helper.setText(R.id.tv_receive_address, conactAddrss);
        // The badge shows only when isDefault is exactly 1.
        helper.setVisible(R.id.tv_default, item.isDefault == 1);
    }
}
