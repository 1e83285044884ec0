package com.evdanix.app.duiacommon;

/**
 * Hands on the name-card dialogs' resources: each constant is the R field of the same name.
 */
public final class CommonResources {
    public static final class id {
        public static final int sch_name_card_ed = R.id.sch_name_card_ed;
        public static final int sch_name_card_money_btn = R.id.sch_name_card_money_btn;
        public static final int sch_name_card_money_cancel = R.id.sch_name_card_money_cancel;
    }

    public static final class layout {
        public static final int sch_dialog_namecard_money = R.layout.sch_dialog_namecard_money;
        public static final int sch_dialog_namecard_withdraw = R.layout.sch_dialog_namecard_withdraw;
    }

    public static final class style {
        public static final int CommonDialogNullBg = R.style.CommonDialogNullBg;
    }
}
