package com.norledor.base;

public final class R {

	public static final class raw {
		public static final int countrylanguage = 0x7f0f0000; // 2131689472

	}

	public static final class string {
		public static final int abc_action_bar_home_description = 0x7f100000; // 2131755008
		public static final int abc_action_bar_up_description = 0x7f100001; // 2131755009
		public static final int abc_action_menu_overflow_description = 0x7f100002; // 2131755010
		public static final int abc_action_mode_done = 0x7f100003; // 2131755011
		public static final int abc_activity_chooser_view_see_all = 0x7f100004; // 2131755012
		public static final int abc_activitychooserview_choose_application = 0x7f100005; // 2131755013
		public static final int abc_capital_off = 0x7f100006; // 2131755014
		public static final int abc_capital_on = 0x7f100007; // 2131755015
		public static final int abc_font_family_body_1_material = 0x7f100008; // 2131755016
		public static final int abc_font_family_body_2_material = 0x7f100009; // 2131755017
		public static final int abc_font_family_button_material = 0x7f10000a; // 2131755018
		public static final int abc_font_family_caption_material = 0x7f10000b; // 2131755019
		public static final int abc_font_family_display_1_material = 0x7f10000c; // 2131755020
		public static final int abc_font_family_display_2_material = 0x7f10000d; // 2131755021
		public static final int abc_font_family_display_3_material = 0x7f10000e; // 2131755022
		public static final int abc_font_family_display_4_material = 0x7f10000f; // 2131755023
		public static final int abc_font_family_headline_material = 0x7f100010; // 2131755024
		public static final int abc_font_family_menu_material = 0x7f100011; // 2131755025
		public static final int abc_font_family_subhead_material = 0x7f100012; // 2131755026
		public static final int abc_font_family_title_material = 0x7f100013; // 2131755027
		public static final int abc_search_hint = 0x7f100014; // 2131755028
		public static final int abc_searchview_description_clear = 0x7f100015; // 2131755029
		public static final int abc_searchview_description_query = 0x7f100016; // 2131755030
		public static final int abc_searchview_description_search = 0x7f100017; // 2131755031
		public static final int abc_searchview_description_submit = 0x7f100018; // 2131755032
		public static final int abc_searchview_description_voice = 0x7f100019; // 2131755033
		public static final int abc_shareactionprovider_share_with = 0x7f10001a; // 2131755034
		public static final int abc_shareactionprovider_share_with_application = 0x7f10001b; // 2131755035
		public static final int abc_toolbar_collapse_description = 0x7f10001c; // 2131755036
		public static final int add = 0x7f10001e; // 2131755038
		public static final int cancel = 0x7f100030; // 2131755048
		public static final int common_google_play_services_unknown_issue = 0x7f100036; // 2131755054
		public static final int delete = 0x7f10003c; // 2131755060
		public static final int exit = 0x7f100047; // 2131755071
		public static final int loading;
		public static final int no = 0x7f100437; // 2131756087
		public static final int no_internet;
		public static final int ok = 0x7f10043d; // 2131756093
		public static final int open = 0x7f10043e; // 2131756094
		public static final int rate_dialog_cancel;
		public static final int rate_dialog_message = 0x7f100449; // 2131756105
		public static final int rate_dialog_no = 0x7f10044a; // 2131756106
		public static final int rate_dialog_ok = 0x7f10044b; // 2131756107
		public static final int rate_dialog_title;
		public static final int s1;
		public static final int s2;
		public static final int s3;
		public static final int s4;
		public static final int s5;
		public static final int s6;
		public static final int s7;
		public static final int search = 0x7f100457; // 2131756119
		public static final int search_menu_title = 0x7f100458; // 2131756120
		public static final int share = 0x7f10045a; // 2131756122
		public static final int status_bar_notification_info_overflow = 0x7f10045c; // 2131756124
		public static final int yes = 0x7f10046d; // 2131756141

		static {
			loading = 0x7f10042b; // 2131756075
			no_internet = 0x7f100439; // 2131756089
			rate_dialog_cancel = 0x7f100448; // 2131756104
			rate_dialog_title = 0x7f10044c; // 2131756108
			s1 = 0x7f100450; // 2131756112
			s2 = 0x7f100451; // 2131756113
			s3 = 0x7f100452; // 2131756114
			s4 = 0x7f100453; // 2131756115
			s5 = 0x7f100454; // 2131756116
			s6 = 0x7f100455; // 2131756117
			s7 = 0x7f100456; // 2131756118
		}
	}
}
