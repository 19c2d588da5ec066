package com.quanonix.one;

public final class R {
    public static final class color {
        public static final int pingpp_common_text_color = 0x7f0b0244;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f02064a;
        public static final int pingpp_alipay = 0x7f020832;
        public static final int pingpp_baidu = 0x7f020833;
        public static final int pingpp_common_pay_button_blue = 0x7f020834;
        public static final int pingpp_common_pay_button_green = 0x7f020835;
        public static final int pingpp_common_pay_channel_btton = 0x7f020836;
        public static final int pingpp_done = 0x7f020837;
        public static final int pingpp_failed = 0x7f020838;
        public static final int pingpp_shopping = 0x7f020839;
        public static final int pingpp_success = 0x7f02083a;
        public static final int pingpp_unionpay = 0x7f02083b;
        public static final int pingpp_wechat = 0x7f02083c;
    }
    public static final class id {
        public static final int alipayButton = 0x7f0c0a26;
        public static final int bfbButton = 0x7f0c0a28;
        public static final int bill_layout = 0x7f0c0a2b;
        public static final int bill_list = 0x7f0c0a25;
        public static final int button = 0x7f0c0a2c;
        public static final int category_name = 0x7f0c0a2e;
        public static final int count = 0x7f0c0560;
        public static final int error_msg = 0x7f0c0a2d;
        public static final int lable_order_number = 0x7f0c0a21;
        public static final int lable_order_total_money = 0x7f0c0a23;
        public static final int name = 0x7f0c053d;
        public static final int textView8 = 0x7f0c0a2a;
        public static final int textview_order_number = 0x7f0c0a22;
        public static final int textview_total_money = 0x7f0c0a24;
        public static final int title = 0x7f0c001a;
        public static final int upmpButton = 0x7f0c0a29;
        public static final int wechatButton = 0x7f0c0a27;
    }
    public static final class layout {
        public static final int pingpp_activity_pay = 0x7f030239;
        public static final int pingpp_activity_pay_failed = 0x7f03023a;
        public static final int pingpp_activity_pay_successed = 0x7f03023b;
        public static final int pingpp_bill_item = 0x7f03023c;
    }
    public static final class string {
        public static final int pingpp_alipay = 0x7f07010c;
        public static final int pingpp_back_activity_pay = 0x7f07010d;
        public static final int pingpp_bfb = 0x7f07010e;
        public static final int pingpp_continue_buy = 0x7f07010f;
        public static final int pingpp_copyright = 0x7f070110;
        public static final int pingpp_create_bill = 0x7f070111;
        public static final int pingpp_label_amount = 0x7f070112;
        public static final int pingpp_label_bill_name = 0x7f070113;
        public static final int pingpp_pay_failed = 0x7f070114;
        public static final int pingpp_prompt_pay_falied = 0x7f070115;
        public static final int pingpp_title_activity_pay = 0x7f070116;
        public static final int pingpp_title_activity_pay_failed = 0x7f070117;
        public static final int pingpp_title_activity_pay_filed = 0x7f070118;
        public static final int pingpp_title_activity_success = 0x7f070119;
        public static final int pingpp_upmp = 0x7f07011a;
        public static final int pingpp_wechar = 0x7f07011b;
    }
    public static final class style {
        public static final int Theme = 0x7f090037;
    }
}
