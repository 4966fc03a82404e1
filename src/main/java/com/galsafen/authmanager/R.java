package com.galsafen.authmanager;

public final class R {

    public static final class anim {
        public static final int dialog_enter = 2130771988;
        public static final int dialog_exit = 2130771989;
        public static final int push_up_in = 2130771995;
        public static final int push_up_out = 2130771996;

        private anim() {
        }
    }

    public static final class attr {
        public static final int progress_arcColor = 2130968939;
        public static final int progress_borderWidth = 2130968940;
        public static final int progress_duration = 2130968941;
        public static final int progress_roundEnable = 2130968942;
        public static final int rv_backgroundCheckedColor = 2130968957;
        public static final int rv_backgroundColor = 2130968958;
        public static final int rv_backgroundEnabledColor = 2130968959;
        public static final int rv_backgroundPressedColor = 2130968960;
        public static final int rv_backgroundSelectedColor = 2130968961;
        public static final int rv_bottomLeftRadius = 2130968962;
        public static final int rv_bottomRightRadius = 2130968963;
        public static final int rv_radius = 2130968964;
        public static final int rv_radiusHalfHeightEnable = 2130968965;
        public static final int rv_rippleColor = 2130968966;
        public static final int rv_rippleEnable = 2130968967;
        public static final int rv_selected = 2130968968;
        public static final int rv_strokeCheckedColor = 2130968969;
        public static final int rv_strokeColor = 2130968970;
        public static final int rv_strokeEnabledColor = 2130968971;
        public static final int rv_strokePressedColor = 2130968972;
        public static final int rv_strokeSelectedColor = 2130968973;
        public static final int rv_strokeWidth = 2130968974;
        public static final int rv_textCheckedColor = 2130968975;
        public static final int rv_textColor = 2130968976;
        public static final int rv_textEnabledColor = 2130968977;
        public static final int rv_textPressedColor = 2130968978;
        public static final int rv_textSelectedColor = 2130968979;
        public static final int rv_topLeftRadius = 2130968980;
        public static final int rv_topRightRadius = 2130968981;
        public static final int rv_widthHeightEqualEnable = 2130968982;
        public static final int title_actionPadding = 2130969185;
        public static final int title_actionTextBackgroundColor = 2130969186;
        public static final int title_actionTextBackgroundResource = 2130969187;
        public static final int title_actionTextColor = 2130969188;
        public static final int title_actionTextSize = 2130969189;
        public static final int title_centerGravityLeft = 2130969190;
        public static final int title_centerGravityLeftPadding = 2130969191;
        public static final int title_centerLayoutPadding = 2130969192;
        public static final int title_dividerColor = 2130969193;
        public static final int title_dividerHeight = 2130969194;
        public static final int title_dividerResource = 2130969195;
        public static final int title_dividerVisible = 2130969196;
        public static final int title_immersible = 2130969197;
        public static final int title_leftText = 2130969198;
        public static final int title_leftTextBackgroundColor = 2130969199;
        public static final int title_leftTextBackgroundResource = 2130969200;
        public static final int title_leftTextColor = 2130969201;
        public static final int title_leftTextDrawable = 2130969202;
        public static final int title_leftTextDrawableHeight = 2130969203;
        public static final int title_leftTextDrawablePadding = 2130969204;
        public static final int title_leftTextDrawableWidth = 2130969205;
        public static final int title_leftTextSize = 2130969206;
        public static final int title_outPadding = 2130969207;
        public static final int title_rightText = 2130969208;
        public static final int title_rightTextBackgroundColor = 2130969209;
        public static final int title_rightTextBackgroundResource = 2130969210;
        public static final int title_rightTextColor = 2130969211;
        public static final int title_rightTextDrawable = 2130969212;
        public static final int title_rightTextDrawableHeight = 2130969213;
        public static final int title_rightTextDrawablePadding = 2130969214;
        public static final int title_rightTextDrawableWidth = 2130969215;
        public static final int title_rightTextSize = 2130969216;
        public static final int title_statusBarLightMode = 2130969217;
        public static final int title_statusColor = 2130969218;
        public static final int title_statusResource = 2130969219;
        public static final int title_titleMainText = 2130969220;
        public static final int title_titleMainTextBackgroundColor = 2130969221;
        public static final int title_titleMainTextBackgroundResource = 2130969222;
        public static final int title_titleMainTextColor = 2130969223;
        public static final int title_titleMainTextFakeBold = 2130969224;
        public static final int title_titleMainTextMarquee = 2130969225;
        public static final int title_titleMainTextSize = 2130969226;
        public static final int title_titleSubText = 2130969227;
        public static final int title_titleSubTextBackgroundColor = 2130969228;
        public static final int title_titleSubTextBackgroundResource = 2130969229;
        public static final int title_titleSubTextColor = 2130969230;
        public static final int title_titleSubTextFakeBold = 2130969231;
        public static final int title_titleSubTextMarquee = 2130969232;
        public static final int title_titleSubTextSize = 2130969233;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorActionSheetCancelText = 2131099750;
        public static final int colorActionSheetEdge = 2131099751;
        public static final int colorActionSheetEdgeLineGray = 2131099752;
        public static final int colorActionSheetEdgePressed = 2131099753;
        public static final int colorActionSheetItemText = 2131099754;
        public static final int colorActionSheetNormalItemText = 2131099755;
        public static final int colorActionSheetTitleText = 2131099756;
        public static final int colorActionSheetWeiXinText = 2131099757;
        public static final int colorAlertBg = 2131099758;
        public static final int colorAlertBgPressed = 2131099759;
        public static final int colorAlertButton = 2131099760;
        public static final int colorAlertLineGray = 2131099761;
        public static final int colorAlertMessage = 2131099762;
        public static final int colorAlertTitle = 2131099763;
        public static final int colorLineGray = 2131099765;
        public static final int colorLoadingBg = 2131099766;
        public static final int colorLoadingBgWei = 2131099767;
        public static final int colorLoadingText = 2131099768;
        public static final int colorLoadingTextWeiBo = 2131099769;
        public static final int colorRadiusDefaultRipple = 2131099772;

        private color() {
        }
    }

    public static final class dimen {
        public static final int alert_dp_padding = 2131165269;
        public static final int alert_max_width = 2131165270;
        public static final int alert_max_width_ = 2131165271;
        public static final int alert_min_height = 2131165272;
        public static final int alert_min_width = 2131165273;
        public static final int alert_radius = 2131165274;
        public static final int dp_line_break = 2131165450;
        public static final int dp_line_size = 2131165451;
        public static final int dp_radius_loading = 2131165452;
        public static final int sp_alert_message_size = 2131165550;
        public static final int sp_alert_title_size = 2131165551;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int action_sheet_bottom = 2131230810;
        public static final int action_sheet_bottom_normal = 2131230811;
        public static final int action_sheet_bottom_pressed = 2131230812;
        public static final int action_sheet_edge = 2131230813;
        public static final int action_sheet_middle = 2131230814;
        public static final int action_sheet_middle_normal = 2131230815;
        public static final int action_sheet_middle_pressed = 2131230816;
        public static final int action_sheet_single = 2131230817;
        public static final int action_sheet_single_normal = 2131230818;
        public static final int action_sheet_single_pressed = 2131230819;
        public static final int action_sheet_top = 2131230820;
        public static final int action_sheet_top_normal = 2131230821;
        public static final int action_sheet_top_pressed = 2131230822;
        public static final int alert_bg = 2131230830;
        public static final int alert_btn_left_selector = 2131230831;
        public static final int alert_btn_left_selector_normal = 2131230832;
        public static final int alert_btn_left_selector_pressed = 2131230833;
        public static final int alert_btn_middle_selector = 2131230834;
        public static final int alert_btn_middle_selector_normal = 2131230835;
        public static final int alert_btn_middle_selector_pressed = 2131230836;
        public static final int alert_btn_right_selector = 2131230837;
        public static final int alert_btn_right_selector_normal = 2131230838;
        public static final int alert_btn_right_selector_pressed = 2131230839;
        public static final int alert_btn_single_selector = 2131230840;
        public static final int alert_btn_single_selector_normal = 2131230841;
        public static final int alert_btn_single_selector_pressed = 2131230842;
        public static final int dialog_loading_wei_bo = 2131230954;
        public static final int dialog_loading_wei_xin = 2131230955;
        public static final int icon_close = 2131231047;
        public static final int img_loading_we_chat = 2131231095;
        public static final int img_loading_wei_bo = 2131231096;
        public static final int img_loading_wei_xin = 2131231097;
        public static final int loading_bg = 2131231151;

        private drawable() {
        }
    }

    public static final class id {
        public static final int iv_deleteAlertView = 2131296913;
        public static final int lLayout_groupAlertView = 2131296953;
        public static final int lLayout_itemActionSheet = 2131296954;
        public static final int lLayout_mainAlertView = 2131296955;
        public static final int lLayout_mainProgressView = 2131296956;
        public static final int lLayout_viewActionSheet = 2131296957;
        public static final int lLayout_viewAlertView = 2131296958;
        public static final int pb_mainProgressView = 2131297221;
        public static final int tv_cancelActionSheet = 2131297531;
        public static final int tv_leftAlertView = 2131297556;
        public static final int tv_loadingProgressView = 2131297559;
        public static final int tv_middleAlertView = 2131297563;
        public static final int tv_msgAlertView = 2131297565;
        public static final int tv_rightAlertView = 2131297581;
        public static final int tv_titleActionSheet = 2131297600;
        public static final int tv_titleAlertView = 2131297601;
        public static final int v_lineAlertView = 2131297639;
        public static final int v_lineHorizontalAlertView = 2131297640;
        public static final int v_lineRightAlertView = 2131297641;
        public static final int v_lineTitleActionSheet = 2131297642;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_action_sheet_view = 2131427584;
        public static final int layout_alert_view = 2131427585;
        public static final int layout_progress_view = 2131427591;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689534;
        public static final int cancel = 2131689569;
        public static final int ensure = 2131689623;
        public static final int formatFail = 2131689657;
        public static final int idCardIllegal = 2131689716;
        public static final int nameEmpty = 2131689807;
        public static final int netError = 2131689808;
        public static final int serviceFail = 2131689963;

        private string() {
        }
    }

    public static final class style {
        public static final int ActionSheetAnimation = 2131755008;
        public static final int ActionSheetViewDialogStyle = 2131755009;
        public static final int AlertViewButtonStyle = 2131755012;
        public static final int AlertViewDialogStyle = 2131755013;
        public static final int BaseDialogStyle = 2131755186;
        public static final int LineGray = 2131755200;
        public static final int LineGray_Horizontal = 2131755201;
        public static final int LineGray_Horizontal_BreakAll = 2131755202;
        public static final int LineGray_Horizontal_BreakLeft = 2131755203;
        public static final int LineGray_Horizontal_BreakRight = 2131755204;
        public static final int LineGray_Vertical = 2131755205;
        public static final int PopWindowAnimStyle = 2131755233;
        public static final int ProgressViewDialogStyle = 2131755236;

        private style() {
        }
    }

    public static final class styleable {
        public static final int MaterialProgressBar_progress_arcColor = 0;
        public static final int MaterialProgressBar_progress_borderWidth = 1;
        public static final int MaterialProgressBar_progress_duration = 2;
        public static final int MaterialProgressBar_progress_roundEnable = 3;
        public static final int RadiusCheckBox_rv_backgroundCheckedColor = 0;
        public static final int RadiusCheckBox_rv_backgroundColor = 1;
        public static final int RadiusCheckBox_rv_backgroundEnabledColor = 2;
        public static final int RadiusCheckBox_rv_backgroundPressedColor = 3;
        public static final int RadiusCheckBox_rv_backgroundSelectedColor = 4;
        public static final int RadiusCheckBox_rv_bottomLeftRadius = 5;
        public static final int RadiusCheckBox_rv_bottomRightRadius = 6;
        public static final int RadiusCheckBox_rv_radius = 7;
        public static final int RadiusCheckBox_rv_radiusHalfHeightEnable = 8;
        public static final int RadiusCheckBox_rv_rippleColor = 9;
        public static final int RadiusCheckBox_rv_rippleEnable = 10;
        public static final int RadiusCheckBox_rv_selected = 11;
        public static final int RadiusCheckBox_rv_strokeCheckedColor = 12;
        public static final int RadiusCheckBox_rv_strokeColor = 13;
        public static final int RadiusCheckBox_rv_strokeEnabledColor = 14;
        public static final int RadiusCheckBox_rv_strokePressedColor = 15;
        public static final int RadiusCheckBox_rv_strokeSelectedColor = 16;
        public static final int RadiusCheckBox_rv_strokeWidth = 17;
        public static final int RadiusCheckBox_rv_textCheckedColor = 18;
        public static final int RadiusCheckBox_rv_textColor = 19;
        public static final int RadiusCheckBox_rv_textEnabledColor = 20;
        public static final int RadiusCheckBox_rv_textPressedColor = 21;
        public static final int RadiusCheckBox_rv_textSelectedColor = 22;
        public static final int RadiusCheckBox_rv_topLeftRadius = 23;
        public static final int RadiusCheckBox_rv_topRightRadius = 24;
        public static final int RadiusCheckBox_rv_widthHeightEqualEnable = 25;
        public static final int RadiusEditText_rv_backgroundCheckedColor = 0;
        public static final int RadiusEditText_rv_backgroundColor = 1;
        public static final int RadiusEditText_rv_backgroundEnabledColor = 2;
        public static final int RadiusEditText_rv_backgroundPressedColor = 3;
        public static final int RadiusEditText_rv_backgroundSelectedColor = 4;
        public static final int RadiusEditText_rv_bottomLeftRadius = 5;
        public static final int RadiusEditText_rv_bottomRightRadius = 6;
        public static final int RadiusEditText_rv_radius = 7;
        public static final int RadiusEditText_rv_radiusHalfHeightEnable = 8;
        public static final int RadiusEditText_rv_rippleColor = 9;
        public static final int RadiusEditText_rv_rippleEnable = 10;
        public static final int RadiusEditText_rv_selected = 11;
        public static final int RadiusEditText_rv_strokeCheckedColor = 12;
        public static final int RadiusEditText_rv_strokeColor = 13;
        public static final int RadiusEditText_rv_strokeEnabledColor = 14;
        public static final int RadiusEditText_rv_strokePressedColor = 15;
        public static final int RadiusEditText_rv_strokeSelectedColor = 16;
        public static final int RadiusEditText_rv_strokeWidth = 17;
        public static final int RadiusEditText_rv_textCheckedColor = 18;
        public static final int RadiusEditText_rv_textColor = 19;
        public static final int RadiusEditText_rv_textEnabledColor = 20;
        public static final int RadiusEditText_rv_textPressedColor = 21;
        public static final int RadiusEditText_rv_textSelectedColor = 22;
        public static final int RadiusEditText_rv_topLeftRadius = 23;
        public static final int RadiusEditText_rv_topRightRadius = 24;
        public static final int RadiusEditText_rv_widthHeightEqualEnable = 25;
        public static final int RadiusFrameLayout_rv_backgroundCheckedColor = 0;
        public static final int RadiusFrameLayout_rv_backgroundColor = 1;
        public static final int RadiusFrameLayout_rv_backgroundEnabledColor = 2;
        public static final int RadiusFrameLayout_rv_backgroundPressedColor = 3;
        public static final int RadiusFrameLayout_rv_backgroundSelectedColor = 4;
        public static final int RadiusFrameLayout_rv_bottomLeftRadius = 5;
        public static final int RadiusFrameLayout_rv_bottomRightRadius = 6;
        public static final int RadiusFrameLayout_rv_radius = 7;
        public static final int RadiusFrameLayout_rv_radiusHalfHeightEnable = 8;
        public static final int RadiusFrameLayout_rv_rippleColor = 9;
        public static final int RadiusFrameLayout_rv_rippleEnable = 10;
        public static final int RadiusFrameLayout_rv_selected = 11;
        public static final int RadiusFrameLayout_rv_strokeCheckedColor = 12;
        public static final int RadiusFrameLayout_rv_strokeColor = 13;
        public static final int RadiusFrameLayout_rv_strokeEnabledColor = 14;
        public static final int RadiusFrameLayout_rv_strokePressedColor = 15;
        public static final int RadiusFrameLayout_rv_strokeSelectedColor = 16;
        public static final int RadiusFrameLayout_rv_strokeWidth = 17;
        public static final int RadiusFrameLayout_rv_textCheckedColor = 18;
        public static final int RadiusFrameLayout_rv_textColor = 19;
        public static final int RadiusFrameLayout_rv_textEnabledColor = 20;
        public static final int RadiusFrameLayout_rv_textPressedColor = 21;
        public static final int RadiusFrameLayout_rv_textSelectedColor = 22;
        public static final int RadiusFrameLayout_rv_topLeftRadius = 23;
        public static final int RadiusFrameLayout_rv_topRightRadius = 24;
        public static final int RadiusFrameLayout_rv_widthHeightEqualEnable = 25;
        public static final int RadiusLinearLayout_rv_backgroundCheckedColor = 0;
        public static final int RadiusLinearLayout_rv_backgroundColor = 1;
        public static final int RadiusLinearLayout_rv_backgroundEnabledColor = 2;
        public static final int RadiusLinearLayout_rv_backgroundPressedColor = 3;
        public static final int RadiusLinearLayout_rv_backgroundSelectedColor = 4;
        public static final int RadiusLinearLayout_rv_bottomLeftRadius = 5;
        public static final int RadiusLinearLayout_rv_bottomRightRadius = 6;
        public static final int RadiusLinearLayout_rv_radius = 7;
        public static final int RadiusLinearLayout_rv_radiusHalfHeightEnable = 8;
        public static final int RadiusLinearLayout_rv_rippleColor = 9;
        public static final int RadiusLinearLayout_rv_rippleEnable = 10;
        public static final int RadiusLinearLayout_rv_selected = 11;
        public static final int RadiusLinearLayout_rv_strokeCheckedColor = 12;
        public static final int RadiusLinearLayout_rv_strokeColor = 13;
        public static final int RadiusLinearLayout_rv_strokeEnabledColor = 14;
        public static final int RadiusLinearLayout_rv_strokePressedColor = 15;
        public static final int RadiusLinearLayout_rv_strokeSelectedColor = 16;
        public static final int RadiusLinearLayout_rv_strokeWidth = 17;
        public static final int RadiusLinearLayout_rv_textCheckedColor = 18;
        public static final int RadiusLinearLayout_rv_textColor = 19;
        public static final int RadiusLinearLayout_rv_textEnabledColor = 20;
        public static final int RadiusLinearLayout_rv_textPressedColor = 21;
        public static final int RadiusLinearLayout_rv_textSelectedColor = 22;
        public static final int RadiusLinearLayout_rv_topLeftRadius = 23;
        public static final int RadiusLinearLayout_rv_topRightRadius = 24;
        public static final int RadiusLinearLayout_rv_widthHeightEqualEnable = 25;
        public static final int RadiusRadioButton_rv_backgroundCheckedColor = 0;
        public static final int RadiusRadioButton_rv_backgroundColor = 1;
        public static final int RadiusRadioButton_rv_backgroundEnabledColor = 2;
        public static final int RadiusRadioButton_rv_backgroundPressedColor = 3;
        public static final int RadiusRadioButton_rv_backgroundSelectedColor = 4;
        public static final int RadiusRadioButton_rv_bottomLeftRadius = 5;
        public static final int RadiusRadioButton_rv_bottomRightRadius = 6;
        public static final int RadiusRadioButton_rv_radius = 7;
        public static final int RadiusRadioButton_rv_radiusHalfHeightEnable = 8;
        public static final int RadiusRadioButton_rv_rippleColor = 9;
        public static final int RadiusRadioButton_rv_rippleEnable = 10;
        public static final int RadiusRadioButton_rv_selected = 11;
        public static final int RadiusRadioButton_rv_strokeCheckedColor = 12;
        public static final int RadiusRadioButton_rv_strokeColor = 13;
        public static final int RadiusRadioButton_rv_strokeEnabledColor = 14;
        public static final int RadiusRadioButton_rv_strokePressedColor = 15;
        public static final int RadiusRadioButton_rv_strokeSelectedColor = 16;
        public static final int RadiusRadioButton_rv_strokeWidth = 17;
        public static final int RadiusRadioButton_rv_textCheckedColor = 18;
        public static final int RadiusRadioButton_rv_textColor = 19;
        public static final int RadiusRadioButton_rv_textEnabledColor = 20;
        public static final int RadiusRadioButton_rv_textPressedColor = 21;
        public static final int RadiusRadioButton_rv_textSelectedColor = 22;
        public static final int RadiusRadioButton_rv_topLeftRadius = 23;
        public static final int RadiusRadioButton_rv_topRightRadius = 24;
        public static final int RadiusRadioButton_rv_widthHeightEqualEnable = 25;
        public static final int RadiusRelativeLayout_rv_backgroundCheckedColor = 0;
        public static final int RadiusRelativeLayout_rv_backgroundColor = 1;
        public static final int RadiusRelativeLayout_rv_backgroundEnabledColor = 2;
        public static final int RadiusRelativeLayout_rv_backgroundPressedColor = 3;
        public static final int RadiusRelativeLayout_rv_backgroundSelectedColor = 4;
        public static final int RadiusRelativeLayout_rv_bottomLeftRadius = 5;
        public static final int RadiusRelativeLayout_rv_bottomRightRadius = 6;
        public static final int RadiusRelativeLayout_rv_radius = 7;
        public static final int RadiusRelativeLayout_rv_radiusHalfHeightEnable = 8;
        public static final int RadiusRelativeLayout_rv_rippleColor = 9;
        public static final int RadiusRelativeLayout_rv_rippleEnable = 10;
        public static final int RadiusRelativeLayout_rv_selected = 11;
        public static final int RadiusRelativeLayout_rv_strokeCheckedColor = 12;
        public static final int RadiusRelativeLayout_rv_strokeColor = 13;
        public static final int RadiusRelativeLayout_rv_strokeEnabledColor = 14;
        public static final int RadiusRelativeLayout_rv_strokePressedColor = 15;
        public static final int RadiusRelativeLayout_rv_strokeSelectedColor = 16;
        public static final int RadiusRelativeLayout_rv_strokeWidth = 17;
        public static final int RadiusRelativeLayout_rv_textCheckedColor = 18;
        public static final int RadiusRelativeLayout_rv_textColor = 19;
        public static final int RadiusRelativeLayout_rv_textEnabledColor = 20;
        public static final int RadiusRelativeLayout_rv_textPressedColor = 21;
        public static final int RadiusRelativeLayout_rv_textSelectedColor = 22;
        public static final int RadiusRelativeLayout_rv_topLeftRadius = 23;
        public static final int RadiusRelativeLayout_rv_topRightRadius = 24;
        public static final int RadiusRelativeLayout_rv_widthHeightEqualEnable = 25;
        public static final int RadiusTextView_rv_backgroundCheckedColor = 0;
        public static final int RadiusTextView_rv_backgroundColor = 1;
        public static final int RadiusTextView_rv_backgroundEnabledColor = 2;
        public static final int RadiusTextView_rv_backgroundPressedColor = 3;
        public static final int RadiusTextView_rv_backgroundSelectedColor = 4;
        public static final int RadiusTextView_rv_bottomLeftRadius = 5;
        public static final int RadiusTextView_rv_bottomRightRadius = 6;
        public static final int RadiusTextView_rv_radius = 7;
        public static final int RadiusTextView_rv_radiusHalfHeightEnable = 8;
        public static final int RadiusTextView_rv_rippleColor = 9;
        public static final int RadiusTextView_rv_rippleEnable = 10;
        public static final int RadiusTextView_rv_selected = 11;
        public static final int RadiusTextView_rv_strokeCheckedColor = 12;
        public static final int RadiusTextView_rv_strokeColor = 13;
        public static final int RadiusTextView_rv_strokeEnabledColor = 14;
        public static final int RadiusTextView_rv_strokePressedColor = 15;
        public static final int RadiusTextView_rv_strokeSelectedColor = 16;
        public static final int RadiusTextView_rv_strokeWidth = 17;
        public static final int RadiusTextView_rv_textCheckedColor = 18;
        public static final int RadiusTextView_rv_textColor = 19;
        public static final int RadiusTextView_rv_textEnabledColor = 20;
        public static final int RadiusTextView_rv_textPressedColor = 21;
        public static final int RadiusTextView_rv_textSelectedColor = 22;
        public static final int RadiusTextView_rv_topLeftRadius = 23;
        public static final int RadiusTextView_rv_topRightRadius = 24;
        public static final int RadiusTextView_rv_widthHeightEqualEnable = 25;
        public static final int TitleBarView_title_actionPadding = 0;
        public static final int TitleBarView_title_actionTextBackgroundColor = 1;
        public static final int TitleBarView_title_actionTextBackgroundResource = 2;
        public static final int TitleBarView_title_actionTextColor = 3;
        public static final int TitleBarView_title_actionTextSize = 4;
        public static final int TitleBarView_title_centerGravityLeft = 5;
        public static final int TitleBarView_title_centerGravityLeftPadding = 6;
        public static final int TitleBarView_title_centerLayoutPadding = 7;
        public static final int TitleBarView_title_dividerColor = 8;
        public static final int TitleBarView_title_dividerHeight = 9;
        public static final int TitleBarView_title_dividerResource = 10;
        public static final int TitleBarView_title_dividerVisible = 11;
        public static final int TitleBarView_title_immersible = 12;
        public static final int TitleBarView_title_leftText = 13;
        public static final int TitleBarView_title_leftTextBackgroundColor = 14;
        public static final int TitleBarView_title_leftTextBackgroundResource = 15;
        public static final int TitleBarView_title_leftTextColor = 16;
        public static final int TitleBarView_title_leftTextDrawable = 17;
        public static final int TitleBarView_title_leftTextDrawableHeight = 18;
        public static final int TitleBarView_title_leftTextDrawablePadding = 19;
        public static final int TitleBarView_title_leftTextDrawableWidth = 20;
        public static final int TitleBarView_title_leftTextSize = 21;
        public static final int TitleBarView_title_outPadding = 22;
        public static final int TitleBarView_title_rightText = 23;
        public static final int TitleBarView_title_rightTextBackgroundColor = 24;
        public static final int TitleBarView_title_rightTextBackgroundResource = 25;
        public static final int TitleBarView_title_rightTextColor = 26;
        public static final int TitleBarView_title_rightTextDrawable = 27;
        public static final int TitleBarView_title_rightTextDrawableHeight = 28;
        public static final int TitleBarView_title_rightTextDrawablePadding = 29;
        public static final int TitleBarView_title_rightTextDrawableWidth = 30;
        public static final int TitleBarView_title_rightTextSize = 31;
        public static final int TitleBarView_title_statusBarLightMode = 32;
        public static final int TitleBarView_title_statusColor = 33;
        public static final int TitleBarView_title_statusResource = 34;
        public static final int TitleBarView_title_titleMainText = 35;
        public static final int TitleBarView_title_titleMainTextBackgroundColor = 36;
        public static final int TitleBarView_title_titleMainTextBackgroundResource = 37;
        public static final int TitleBarView_title_titleMainTextColor = 38;
        public static final int TitleBarView_title_titleMainTextFakeBold = 39;
        public static final int TitleBarView_title_titleMainTextMarquee = 40;
        public static final int TitleBarView_title_titleMainTextSize = 41;
        public static final int TitleBarView_title_titleSubText = 42;
        public static final int TitleBarView_title_titleSubTextBackgroundColor = 43;
        public static final int TitleBarView_title_titleSubTextBackgroundResource = 44;
        public static final int TitleBarView_title_titleSubTextColor = 45;
        public static final int TitleBarView_title_titleSubTextFakeBold = 46;
        public static final int TitleBarView_title_titleSubTextMarquee = 47;
        public static final int TitleBarView_title_titleSubTextSize = 48;
        public static final int[] MaterialProgressBar = {
                R.attr.progress_arcColor, R.attr.progress_borderWidth, R.attr.progress_duration, R.attr.progress_roundEnable
        };
        public static final int[] RadiusCheckBox = {
                R.attr.rv_backgroundCheckedColor, R.attr.rv_backgroundColor, R.attr.rv_backgroundEnabledColor,
                R.attr.rv_backgroundPressedColor, R.attr.rv_backgroundSelectedColor, R.attr.rv_bottomLeftRadius,
                R.attr.rv_bottomRightRadius, R.attr.rv_radius, R.attr.rv_radiusHalfHeightEnable,
                R.attr.rv_rippleColor, R.attr.rv_rippleEnable, R.attr.rv_selected,
                R.attr.rv_strokeCheckedColor, R.attr.rv_strokeColor, R.attr.rv_strokeEnabledColor,
                R.attr.rv_strokePressedColor, R.attr.rv_strokeSelectedColor, R.attr.rv_strokeWidth,
                R.attr.rv_textCheckedColor, R.attr.rv_textColor, R.attr.rv_textEnabledColor,
                R.attr.rv_textPressedColor, R.attr.rv_textSelectedColor, R.attr.rv_topLeftRadius,
                R.attr.rv_topRightRadius, R.attr.rv_widthHeightEqualEnable
        };
        public static final int[] RadiusEditText = {
                R.attr.rv_backgroundCheckedColor, R.attr.rv_backgroundColor, R.attr.rv_backgroundEnabledColor,
                R.attr.rv_backgroundPressedColor, R.attr.rv_backgroundSelectedColor, R.attr.rv_bottomLeftRadius,
                R.attr.rv_bottomRightRadius, R.attr.rv_radius, R.attr.rv_radiusHalfHeightEnable,
                R.attr.rv_rippleColor, R.attr.rv_rippleEnable, R.attr.rv_selected,
                R.attr.rv_strokeCheckedColor, R.attr.rv_strokeColor, R.attr.rv_strokeEnabledColor,
                R.attr.rv_strokePressedColor, R.attr.rv_strokeSelectedColor, R.attr.rv_strokeWidth,
                R.attr.rv_textCheckedColor, R.attr.rv_textColor, R.attr.rv_textEnabledColor,
                R.attr.rv_textPressedColor, R.attr.rv_textSelectedColor, R.attr.rv_topLeftRadius,
                R.attr.rv_topRightRadius, R.attr.rv_widthHeightEqualEnable
        };
        public static final int[] RadiusFrameLayout = {
                R.attr.rv_backgroundCheckedColor, R.attr.rv_backgroundColor, R.attr.rv_backgroundEnabledColor,
                R.attr.rv_backgroundPressedColor, R.attr.rv_backgroundSelectedColor, R.attr.rv_bottomLeftRadius,
                R.attr.rv_bottomRightRadius, R.attr.rv_radius, R.attr.rv_radiusHalfHeightEnable,
                R.attr.rv_rippleColor, R.attr.rv_rippleEnable, R.attr.rv_selected,
                R.attr.rv_strokeCheckedColor, R.attr.rv_strokeColor, R.attr.rv_strokeEnabledColor,
                R.attr.rv_strokePressedColor, R.attr.rv_strokeSelectedColor, R.attr.rv_strokeWidth,
                R.attr.rv_textCheckedColor, R.attr.rv_textColor, R.attr.rv_textEnabledColor,
                R.attr.rv_textPressedColor, R.attr.rv_textSelectedColor, R.attr.rv_topLeftRadius,
                R.attr.rv_topRightRadius, R.attr.rv_widthHeightEqualEnable
        };
        public static final int[] RadiusLinearLayout = {
                R.attr.rv_backgroundCheckedColor, R.attr.rv_backgroundColor, R.attr.rv_backgroundEnabledColor,
                R.attr.rv_backgroundPressedColor, R.attr.rv_backgroundSelectedColor, R.attr.rv_bottomLeftRadius,
                R.attr.rv_bottomRightRadius, R.attr.rv_radius, R.attr.rv_radiusHalfHeightEnable,
                R.attr.rv_rippleColor, R.attr.rv_rippleEnable, R.attr.rv_selected,
                R.attr.rv_strokeCheckedColor, R.attr.rv_strokeColor, R.attr.rv_strokeEnabledColor,
                R.attr.rv_strokePressedColor, R.attr.rv_strokeSelectedColor, R.attr.rv_strokeWidth,
                R.attr.rv_textCheckedColor, R.attr.rv_textColor, R.attr.rv_textEnabledColor,
                R.attr.rv_textPressedColor, R.attr.rv_textSelectedColor, R.attr.rv_topLeftRadius,
                R.attr.rv_topRightRadius, R.attr.rv_widthHeightEqualEnable
        };
        public static final int[] RadiusRadioButton = {
                R.attr.rv_backgroundCheckedColor, R.attr.rv_backgroundColor, R.attr.rv_backgroundEnabledColor,
                R.attr.rv_backgroundPressedColor, R.attr.rv_backgroundSelectedColor, R.attr.rv_bottomLeftRadius,
                R.attr.rv_bottomRightRadius, R.attr.rv_radius, R.attr.rv_radiusHalfHeightEnable,
                R.attr.rv_rippleColor, R.attr.rv_rippleEnable, R.attr.rv_selected,
                R.attr.rv_strokeCheckedColor, R.attr.rv_strokeColor, R.attr.rv_strokeEnabledColor,
                R.attr.rv_strokePressedColor, R.attr.rv_strokeSelectedColor, R.attr.rv_strokeWidth,
                R.attr.rv_textCheckedColor, R.attr.rv_textColor, R.attr.rv_textEnabledColor,
                R.attr.rv_textPressedColor, R.attr.rv_textSelectedColor, R.attr.rv_topLeftRadius,
                R.attr.rv_topRightRadius, R.attr.rv_widthHeightEqualEnable
        };
        public static final int[] RadiusRelativeLayout = {
                R.attr.rv_backgroundCheckedColor, R.attr.rv_backgroundColor, R.attr.rv_backgroundEnabledColor,
                R.attr.rv_backgroundPressedColor, R.attr.rv_backgroundSelectedColor, R.attr.rv_bottomLeftRadius,
                R.attr.rv_bottomRightRadius, R.attr.rv_radius, R.attr.rv_radiusHalfHeightEnable,
                R.attr.rv_rippleColor, R.attr.rv_rippleEnable, R.attr.rv_selected,
                R.attr.rv_strokeCheckedColor, R.attr.rv_strokeColor, R.attr.rv_strokeEnabledColor,
                R.attr.rv_strokePressedColor, R.attr.rv_strokeSelectedColor, R.attr.rv_strokeWidth,
                R.attr.rv_textCheckedColor, R.attr.rv_textColor, R.attr.rv_textEnabledColor,
                R.attr.rv_textPressedColor, R.attr.rv_textSelectedColor, R.attr.rv_topLeftRadius,
                R.attr.rv_topRightRadius, R.attr.rv_widthHeightEqualEnable
        };
        public static final int[] RadiusTextView = {
                R.attr.rv_backgroundCheckedColor, R.attr.rv_backgroundColor, R.attr.rv_backgroundEnabledColor,
                R.attr.rv_backgroundPressedColor, R.attr.rv_backgroundSelectedColor, R.attr.rv_bottomLeftRadius,
                R.attr.rv_bottomRightRadius, R.attr.rv_radius, R.attr.rv_radiusHalfHeightEnable,
                R.attr.rv_rippleColor, R.attr.rv_rippleEnable, R.attr.rv_selected,
                R.attr.rv_strokeCheckedColor, R.attr.rv_strokeColor, R.attr.rv_strokeEnabledColor,
                R.attr.rv_strokePressedColor, R.attr.rv_strokeSelectedColor, R.attr.rv_strokeWidth,
                R.attr.rv_textCheckedColor, R.attr.rv_textColor, R.attr.rv_textEnabledColor,
                R.attr.rv_textPressedColor, R.attr.rv_textSelectedColor, R.attr.rv_topLeftRadius,
                R.attr.rv_topRightRadius, R.attr.rv_widthHeightEqualEnable
        };
        public static final int[] TitleBarView = {
                R.attr.title_actionPadding, R.attr.title_actionTextBackgroundColor, R.attr.title_actionTextBackgroundResource,
                R.attr.title_actionTextColor, R.attr.title_actionTextSize, R.attr.title_centerGravityLeft,
                R.attr.title_centerGravityLeftPadding, R.attr.title_centerLayoutPadding, R.attr.title_dividerColor,
                R.attr.title_dividerHeight, R.attr.title_dividerResource, R.attr.title_dividerVisible,
                R.attr.title_immersible, R.attr.title_leftText, R.attr.title_leftTextBackgroundColor,
                R.attr.title_leftTextBackgroundResource, R.attr.title_leftTextColor,
                R.attr.title_leftTextDrawable, R.attr.title_leftTextDrawableHeight,
                R.attr.title_leftTextDrawablePadding, R.attr.title_leftTextDrawableWidth,
                R.attr.title_leftTextSize, R.attr.title_outPadding, R.attr.title_rightText,
                R.attr.title_rightTextBackgroundColor, R.attr.title_rightTextBackgroundResource,
                R.attr.title_rightTextColor, R.attr.title_rightTextDrawable, R.attr.title_rightTextDrawableHeight,
                R.attr.title_rightTextDrawablePadding, R.attr.title_rightTextDrawableWidth, R.attr.title_rightTextSize,
                R.attr.title_statusBarLightMode, R.attr.title_statusColor, R.attr.title_statusResource,
                R.attr.title_titleMainText, R.attr.title_titleMainTextBackgroundColor,
                R.attr.title_titleMainTextBackgroundResource, R.attr.title_titleMainTextColor,
                R.attr.title_titleMainTextFakeBold, R.attr.title_titleMainTextMarquee,
                R.attr.title_titleMainTextSize, R.attr.title_titleSubText,
                R.attr.title_titleSubTextBackgroundColor, R.attr.title_titleSubTextBackgroundResource,
                R.attr.title_titleSubTextColor, R.attr.title_titleSubTextFakeBold,
                R.attr.title_titleSubTextMarquee, R.attr.title_titleSubTextSize
        };

        private styleable() {
        }
    }

    private R() {
    }
}
