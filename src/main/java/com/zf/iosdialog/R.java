package com.zf.iosdialog;

public final class R {

    public static final class drawable {
        public static final int actionsheet_bottom_selector = 2130837579;
        public static final int actionsheet_middle_selector = 2130837580;
        public static final int actionsheet_single_selector = 2130837581;
        public static final int actionsheet_top_selector = 2130837582;
        public static final int alertdialog_left_selector = 2130837584;
        public static final int alertdialog_right_selector = 2130837585;
        public static final int alertdialog_single_selector = 2130837586;
        public static final int app_icon = 2130837598;
        public static final int toast_actionsheet_bottom_normal = 2130837792;
        public static final int toast_actionsheet_bottom_pressed = 2130837793;
        public static final int toast_actionsheet_middle_normal = 2130837794;
        public static final int toast_actionsheet_middle_pressed = 2130837795;
        public static final int toast_actionsheet_single_normal = 2130837796;
        public static final int toast_actionsheet_single_pressed = 2130837797;
        public static final int toast_actionsheet_top_normal = 2130837798;
        public static final int toast_actionsheet_top_pressed = 2130837799;
        public static final int toast_alert_bg = 2130837800;
        public static final int toast_alert_btn_left_pressed = 2130837801;
        public static final int toast_alert_btn_right_pressed = 2130837802;
        public static final int toast_alert_btn_single_pressed = 2130837803;
        public static final int toast_trans_bg = 2130837804;
        public static final int wheel_bg = 2130837814;
        public static final int wheel_val = 2130837815;
    }

    public static final class anim {
        public static final int actionsheet_dialog_in = 2131034122;
        public static final int actionsheet_dialog_out = 2131034123;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296323;
        public static final int activity_vertical_margin = 2131296324;
    }

    public static final class style {
        public static final int ActionSheetDialogStyle = 2131361929;
        public static final int ActionSheetDialogAnimation = 2131361928;
        public static final int AlertDialogStyle = 2131361932;
        public static final int AppBaseTheme = 2131361803;
        public static final int AppTheme = 2131361935;
    }

    public static final class color {
        public static final int actionsheet_blue = 2131558406;
        public static final int actionsheet_gray = 2131558407;
        public static final int actionsheet_red = 2131558408;
        public static final int alertdialog_line = 2131558409;
        public static final int black = 2131558424;
        public static final int trans = 2131558519;
    }

    public static final class layout {
        public static final int activity_main = 2130968611;
        public static final int toast_view_actionsheet = 2130968718;
        public static final int toast_view_alertdialog = 2130968719;
        public static final int mains = 2130968684;
        public static final int timepicker = 2130968717;
        public static final int wheelcity_cities_layout = 2130968730;
        public static final int wheelcity_country_layout = 2130968731;
    }

    public static final class id {
        public static final int timePicker1 = 2131624337;
        public static final int month = 2131624339;
        public static final int day = 2131624340;
        public static final int hour = 2131624341;
        public static final int min = 2131624342;
        public static final int txt_title = 2131624343;
        public static final int sLayout_content = 2131624344;
        public static final int lLayout_content = 2131624345;
        public static final int lLayout_bg = 2131624347;
        public static final int txt_cancel = 2131624346;
        public static final int txt_msg = 2131624348;
        public static final int edittxt_result = 2131624349;
        public static final int dialog_Group = 2131624350;
        public static final int dialog_marBottom = 2131624351;
        public static final int btn_neg = 2131624352;
        public static final int img_line = 2131624353;
        public static final int btn_pos = 2131624354;
        public static final int wheelcity_country = 2131624371;
        public static final int wheelcity_city = 2131624372;
        public static final int wheelcity_ccity = 2131624373;
        public static final int wheelcity_country_name = 2131624374;
        public static final int year = 2131624338;
        public static final int button1 = 2131624287;
        public static final int txttime = 2131624286;
    }
}
