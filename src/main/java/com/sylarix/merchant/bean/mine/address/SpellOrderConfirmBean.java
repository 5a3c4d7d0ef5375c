package com.sylarix.merchant.bean.mine.address;

import java.io.Serializable;

/**
 * 拼单确认页交给添加地址页的数据（Bundle 中的 "spell_order_confirm"），添加地址页只接收，不读取其中的内容。
 */
public class SpellOrderConfirmBean implements Serializable {
}
