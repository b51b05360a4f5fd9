package com.example.adwidget;

public final class R {
    public static final class attr {
        /** 是否自动轮播
         */
        public static final int pointAutoPlayAble=0x7f01001d;
        /** 自动轮播的时间间隔，单位毫秒
         */
        public static final int pointAutoPlayInterval=0x7f01001e;
        /** 小圆点容器的背景
         */
        public static final int pointContainerBackground=0x7f010017;
        /** 放指示点的容器的高度
         */
        public static final int pointContainerHeight=0x7f010016;
        /** 放指示点的容器的宽度
         */
        public static final int pointContainerWidth=0x7f010015;
        public static final int pointEdgeSpacing=0x7f01001b;
        /** 小圆点选中的背景
         */
        public static final int pointFocusedImg=0x7f010018;
        /** 放指示点的容器的gravity
         */
        public static final int pointGravity=0x7f01001f;
        /** 小圆点之间的间距
         */
        public static final int pointSpacing=0x7f01001a;
        /** 小圆点未选中的背景
         */
        public static final int pointUnfocusedImg=0x7f010019;
        /** 放指示点的容器是否显示
         */
        public static final int pointVisibility=0x7f01001c;
    }
    public static final class drawable {
        public static final int point_focused=0x7f020197;
        public static final int point_unfocused=0x7f020198;
    }
    public static final class id {
        public static final int app_logo=0x7f0b0109;
        public static final int app_logo_province=0x7f0b010a;
        public static final int app_name=0x7f0b010b;
        public static final int app_name_title=0x7f0b0108;
        public static final int app_need_size=0x7f0b010e;
        public static final int app_progress=0x7f0b010f;
        public static final int app_size=0x7f0b010d;
        public static final int app_version=0x7f0b010c;
        public static final int bottom=0x7f0b000f;
        public static final int center_horizontal=0x7f0b0012;
        public static final int click_down=0x7f0b011b;
        public static final int click_down_img=0x7f0b011c;
        public static final int click_upload=0x7f0b0110;
        public static final int close=0x7f0b0137;
        public static final int down_click_linearLayout=0x7f0b0116;
        public static final int downlaod_progress_horizontal=0x7f0b01ac;
        public static final int download_app_name=0x7f0b01aa;
        public static final int download_app_version=0x7f0b01ab;
        public static final int download_icon=0x7f0b0070;
        public static final int download_layout=0x7f0b01a6;
        public static final int download_name=0x7f0b0071;
        public static final int hot_carousel_pager=0x7f0b0105;
        public static final int left=0x7f0b0010;
        public static final int m_background=0x7f0b0107;
        public static final int manage_app=0x7f0b0118;
        public static final int match_parent=0x7f0b000c;
        public static final int maybe=0x7f0b011d;
        public static final int maybe_list=0x7f0b011e;
        public static final int next_time=0x7f0b011a;
        public static final int notification_background=0x7f0b0193;
        public static final int notification_diffsize=0x7f0b01a3;
        public static final int notification_fullsize=0x7f0b01a2;
        public static final int notification_icon=0x7f0b0195;
        public static final int notification_layout=0x7f0b0194;
        public static final int notification_name=0x7f0b0197;
        public static final int notification_right=0x7f0b019d;
        public static final int notification_right_left=0x7f0b019e;
        public static final int notification_right_top_left=0x7f0b019f;
        public static final int notification_right_under_left=0x7f0b01a1;
        public static final int notification_title=0x7f0b0196;
        public static final int notification_update_icon=0x7f0b01a4;
        public static final int notification_update_text=0x7f0b01a5;
        public static final int notification_version=0x7f0b01a0;
        public static final int other_operation=0x7f0b0117;
        public static final int rec_install1=0x7f0b0121;
        public static final int rec_install2=0x7f0b0127;
        public static final int rec_install3=0x7f0b012d;
        public static final int rec_install4=0x7f0b0133;
        public static final int recommend1=0x7f0b0124;
        public static final int recommend2=0x7f0b012a;
        public static final int recommend3=0x7f0b0130;
        public static final int recommend4=0x7f0b0136;
        public static final int recommend_lin1=0x7f0b011f;
        public static final int recommend_lin2=0x7f0b0125;
        public static final int recommend_lin3=0x7f0b012b;
        public static final int recommend_lin4=0x7f0b0131;
        public static final int recommend_logo1=0x7f0b0120;
        public static final int recommend_logo2=0x7f0b0126;
        public static final int recommend_logo3=0x7f0b012c;
        public static final int recommend_logo4=0x7f0b0132;
        public static final int recommend_pro1=0x7f0b0122;
        public static final int recommend_pro2=0x7f0b0128;
        public static final int recommend_pro3=0x7f0b012e;
        public static final int recommend_pro4=0x7f0b0134;
        public static final int right=0x7f0b0011;
        public static final int setup_app_name=0x7f0b01ae;
        public static final int setup_app_version=0x7f0b01af;
        public static final int setup_icon=0x7f0b01b1;
        public static final int setup_layout=0x7f0b01ad;
        public static final int setup_message=0x7f0b01b0;
        public static final int setup_text=0x7f0b01b2;
        public static final int status=0x7f0b01a7;
        public static final int status1=0x7f0b0123;
        public static final int status2=0x7f0b0129;
        public static final int status3=0x7f0b012f;
        public static final int status4=0x7f0b0135;
        public static final int status_img=0x7f0b01a8;
        public static final int status_txt=0x7f0b01a9;
        public static final int top=0x7f0b000e;
        public static final int update=0x7f0b0112;
        public static final int update_msg=0x7f0b0113;
        public static final int update_msg1=0x7f0b0114;
        public static final int update_msg2=0x7f0b0115;
        public static final int update_notification_progressbar=0x7f0b0074;
        public static final int update_notification_progressblock=0x7f0b0073;
        public static final int update_notification_progresstext=0x7f0b0072;
        public static final int upload_status=0x7f0b0111;
        public static final int wifi_download=0x7f0b0119;
        public static final int wrap_content=0x7f0b000d;
        public static final int adview = 0x7f0b0383;
    }
    public static final class layout {
        public static final int app_download_notification=0x7f030036;
        public static final int increment_popup_dialog=0x7f030050;
        public static final int notification=0x7f030073;
        public static final int notification_inc=0x7f030075;
        public static final int hot_carousel_line = 0x7f03004e;
        public static final int widget_ad = 0x7f0300b1;
    }
    public static final class styleable {
        /** BGABanner 可用的属性，下标见下面的常量
         */
        public static final int[] BGABanner = {
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f01001e, 0x7f01001f
        };
        public static final int BGABanner_pointAutoPlayAble = 8;
        public static final int BGABanner_pointAutoPlayInterval = 9;
        public static final int BGABanner_pointContainerBackground = 2;
        public static final int BGABanner_pointContainerHeight = 1;
        public static final int BGABanner_pointContainerWidth = 0;
        public static final int BGABanner_pointEdgeSpacing = 6;
        public static final int BGABanner_pointFocusedImg = 3;
        public static final int BGABanner_pointUnfocusedImg = 4;
        public static final int BGABanner_pointSpacing = 5;
        public static final int BGABanner_pointVisibility = 7;
        public static final int BGABanner_pointGravity = 10;
    };
}
