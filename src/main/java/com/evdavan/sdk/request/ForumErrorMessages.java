/*
 * Maps numeric forum result codes to user-facing strings. A single static SparseArray is filled
 * the first time getErrorMessage runs. Each code is paired with a string looked up by resource
 * name through ResourceHelper.getPluginString, using the Context of that first call, and every
 * later call reads from the same table. Callers pass the code they received and get back its text,
 * or null for a code with no entry.
 */
package com.evdavan.sdk.request;

import android.content.Context;
import android.util.SparseArray;
import com.evdavan.sdk.c.ResourceHelper;

/**
 * Holds only static state and one static method. The final modifier stops subclassing, but since
 * no constructor is declared the implicit public one still exists.
 */
public final class ForumErrorMessages {
	/**
	 * Lazily built table shared by every caller, where null means not built yet. Because it is
	 * public and non-final, code that assigns null here makes the next getErrorMessage call
	 * rebuild it, which is the only way the strings, resolved once, get read again.
	 */
	public static SparseArray<String> errorMessages;

	// Builds the error code to message table on first use; unknown codes yield null.
	public static String getErrorMessage(Context context,int errCode) {
		// The null check runs on every call, but the fill runs only while the field is null. The
		// Context given on later calls is not used at all, so once the table exists a caller
		// cannot get strings resolved from a different Context.
		if (errorMessages == null) {
			// 200 is only the starting capacity, and SparseArray grows as needed. SparseArray
			// keeps its keys sorted and finds them by binary search, so the order of the put calls
			// below does not affect lookup. Order only decides which value wins when a code is put
			// twice.
			errorMessages = new SparseArray<String>(200);
			// -1 and 0 map to the failed and success strings. The three-digit codes that follow
			// cover the link, interface, parameter, signature and token strings named below.
			errorMessages.put(-1, ResourceHelper.getPluginString(context, "lib_forum_failed"));
			errorMessages.put(0, ResourceHelper.getPluginString(context, "lib_forum_success"));
			errorMessages.put(111, ResourceHelper.getPluginString(context, "lib_forum_db_link_error"));
			errorMessages.put(121, ResourceHelper.getPluginString(context, "lib_forum_interface_file_not_exist"));
			errorMessages.put(131, ResourceHelper.getPluginString(context, "lib_forum_sign_verify_error"));
			errorMessages.put(122, ResourceHelper.getPluginString(context, "lib_forum_interface_param_input_error"));
			errorMessages.put(123, ResourceHelper.getPluginString(context, "lib_forum_interface_not_exist"));
			errorMessages.put(124, ResourceHelper.getPluginString(context, "lib_forum_token_verify_error"));
			
			// From here the codes are six digits and cluster by their first four digits, for
			// example 100101 to 100123 here. In many clusters the last two digits 01, 02, 03 and
			// 05 reuse the same four resource names: unknown error, unknown define operate,
			// account not login and user not permit. A new cluster that follows this pattern can
			// reuse those names rather than add new ones.
			errorMessages.put(100101, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(100102, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(100112, ResourceHelper.getPluginString(context, "lib_forum_uid_not_exist"));
			errorMessages.put(100105, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			errorMessages.put(100114, ResourceHelper.getPluginString(context, "lib_forum_token_error"));
			errorMessages.put(100115, ResourceHelper.getPluginString(context, "lib_forum_sign_verify_invalid"));
			errorMessages.put(100123, ResourceHelper.getPluginString(context, "lib_forum_account_not_activite"));
			
			// The last block of the method puts the 1015xx codes again with the same resource
			// names. A repeated put replaces the stored value, so for 101501 to 101503 and 101511
			// only the later put decides the result, and editing this copy alone changes nothing.
			errorMessages.put(101501, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(101502, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(101503, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(101511, ResourceHelper.getPluginString(context, "lib_forum_param_error"));
			
			// The 1014xx cluster is the largest, and each code beyond 05 gets its own string.
			// 101411 is put out of numeric order, which has no effect because SparseArray sorts
			// its keys.
			errorMessages.put(101401, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(101402, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(101403, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(101405, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			errorMessages.put(101412, ResourceHelper.getPluginString(context, "lib_forum_not_find_space"));
			errorMessages.put(101421, ResourceHelper.getPluginString(context, "lib_forum_operate_error"));
			errorMessages.put(101423, ResourceHelper.getPluginString(context, "lib_forum_too_short"));
			errorMessages.put(101424, ResourceHelper.getPluginString(context, "lib_forum_no_permission_to_send"));
			errorMessages.put(101425, ResourceHelper.getPluginString(context, "lib_forum_space_lock"));
			errorMessages.put(101411, ResourceHelper.getPluginString(context, "lib_forum_no_permission_sendto_dest_user"));
			// From 101426 up to 101444 every code in this cluster has an entry, so any code in
			// that range returns a non-null string as long as its resource resolves.
			errorMessages.put(101426, ResourceHelper.getPluginString(context, "lib_forum_can_not_send_empty_message"));
			errorMessages.put(101427, ResourceHelper.getPluginString(context, "lib_forum_user_only_receive_message_from_friend"));
			errorMessages.put(101428, ResourceHelper.getPluginString(context, "lib_forum_user_noexist_or_freeze"));
			errorMessages.put(101429, ResourceHelper.getPluginString(context, "lib_forum_can_not_send_to_self"));
			errorMessages.put(101430, ResourceHelper.getPluginString(context, "lib_forum_receiver_is_null"));
			errorMessages.put(101431, ResourceHelper.getPluginString(context, "lib_forum_send_message_limit"));
			errorMessages.put(101432, ResourceHelper.getPluginString(context, "lib_forum_send_message_limit_two"));
			errorMessages.put(101433, ResourceHelper.getPluginString(context, "lib_forum_send_message_to_no_friend"));
			errorMessages.put(101434, ResourceHelper.getPluginString(context, "lib_forum_can_not_use_send_message"));
			errorMessages.put(101435, ResourceHelper.getPluginString(context, "lib_forum_group_message_limit"));
			errorMessages.put(101436, ResourceHelper.getPluginString(context, "lib_forum_the_other_reject_you"));
			errorMessages.put(101437, ResourceHelper.getPluginString(context, "lib_forum_group_count_out"));
			errorMessages.put(101438, ResourceHelper.getPluginString(context, "lib_forum_can_not_send_to_self_1"));
			errorMessages.put(101439, ResourceHelper.getPluginString(context, "lib_forum_group_count_can_not_below_two"));
			errorMessages.put(101440, ResourceHelper.getPluginString(context, "lib_forum_session_not_exist"));
			errorMessages.put(101441, ResourceHelper.getPluginString(context, "lib_forum_have_not_permission"));
			errorMessages.put(101442, ResourceHelper.getPluginString(context, "lib_forum_not_group_message"));
			errorMessages.put(101443, ResourceHelper.getPluginString(context, "lib_forum_not_private_message"));
			errorMessages.put(101444, ResourceHelper.getPluginString(context, "lib_forum_data_error"));
			
			// The 1003xx cluster holds the shared four-code pattern plus one extra code, 100311.
			errorMessages.put(100301, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(100302, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(100303, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(100305, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			errorMessages.put(100311, ResourceHelper.getPluginString(context, "lib_forum_special_area_not_exist"));
			
			// The 1002xx cluster holds only the shared four codes, so any other 1002xx code
			// returns null.
			errorMessages.put(100201, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(100202, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(100203, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(100205, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			
			// Within 1004xx, 100416 is put after 100417. As with every key here, insertion order
			// matters only for duplicates, not for lookup.
			errorMessages.put(100401, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(100402, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(100403, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(100405, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			errorMessages.put(100406, ResourceHelper.getPluginString(context, "lib_forum_have_not_permission_to_visit"));
			errorMessages.put(100411, ResourceHelper.getPluginString(context, "lib_forum_theme_not_exist_or_checking"));
			errorMessages.put(100417, ResourceHelper.getPluginString(context, "lib_forum_have_not_permission_to_this_area"));
			errorMessages.put(100416, ResourceHelper.getPluginString(context, "lib_forum_can_not_apply_task"));
			errorMessages.put(100418, ResourceHelper.getPluginString(context, "lib_forum_have_not_permission_to_visit_card"));
			errorMessages.put(100419, ResourceHelper.getPluginString(context, "lib_forum_have_finished_card"));
			
			// The 1005xx codes 100511 to 100513 each get their own name beyond the shared four.
			errorMessages.put(100501, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(100502, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(100503, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(100505, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			errorMessages.put(100511, ResourceHelper.getPluginString(context, "lib_forum_your_save_not_exist"));
			errorMessages.put(100512, ResourceHelper.getPluginString(context, "lib_forum_your_info_can_not_save"));
			errorMessages.put(100513, ResourceHelper.getPluginString(context, "lib_forum_not_repeat_save"));
			
			// The 1009xx cluster, and further down 1008xx and 1007xx, consist only of the four
			// shared codes, so any other code with those prefixes returns null.
			errorMessages.put(100901, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(100902, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(100903, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(100905, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			
			// These are the upload codes. 101011 and 101013 to 101023 each map to their own name,
			// while 101012 has no entry and returns null.
			errorMessages.put(101001, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(101002, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(101003, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(101005, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			errorMessages.put(101011, ResourceHelper.getPluginString(context, "lib_forum_upload_error"));
			errorMessages.put(101013, ResourceHelper.getPluginString(context, "lib_forum_inner_server_error"));
			errorMessages.put(101014, ResourceHelper.getPluginString(context, "lib_forum_not_upload_to_server"));
			errorMessages.put(101015, ResourceHelper.getPluginString(context, "lib_forum_upload_too_big_file"));
			errorMessages.put(101016, ResourceHelper.getPluginString(context, "lib_forum_not_support_extend"));
			errorMessages.put(101017, ResourceHelper.getPluginString(context, "lib_forum_upload_too_big_file_by_type"));
			errorMessages.put(101018, ResourceHelper.getPluginString(context, "lib_forum_upload_day_limit"));
			errorMessages.put(101019, ResourceHelper.getPluginString(context, "lib_forum_select_pic_file"));
			errorMessages.put(101020, ResourceHelper.getPluginString(context, "lib_forum_accessory_can_not_save"));
			errorMessages.put(101021, ResourceHelper.getPluginString(context, "lib_forum_accessory_illegal_upload"));
			errorMessages.put(101022, ResourceHelper.getPluginString(context, "lib_forum_illegal_operate"));
			errorMessages.put(101023, ResourceHelper.getPluginString(context, "lib_forum_upload_too_big_file_by_day"));
			
			// Unlike the shared pattern, the 01 code here maps to the not_bind_phone name instead
			// of the unknown error name.
			errorMessages.put(101201, ResourceHelper.getPluginString(context, "lib_forum_not_bind_phone"));
			errorMessages.put(101202, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(101203, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(101205, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			errorMessages.put(101218, ResourceHelper.getPluginString(context, "lib_forum_have_not_permission_to_publish"));
			errorMessages.put(101225, ResourceHelper.getPluginString(context, "lib_forum_have_not_to_publish_by_chacking"));
			errorMessages.put(101226, ResourceHelper.getPluginString(context, "lib_forum_can_not_use_hide_code"));
			errorMessages.put(101229, ResourceHelper.getPluginString(context, "lib_forum_reply_times_limit"));
			errorMessages.put(101231, ResourceHelper.getPluginString(context, "lib_forum_have_not_permission_to_reply"));
			errorMessages.put(101221, ResourceHelper.getPluginString(context, "lib_forum_can_not_reply_by_lock"));
			errorMessages.put(101232, ResourceHelper.getPluginString(context, "lib_forum_can_public_by_special"));
			errorMessages.put(101234, ResourceHelper.getPluginString(context, "lib_forum_commit_error"));
			errorMessages.put(101235, ResourceHelper.getPluginString(context, "lib_forum_not_match_card"));
			errorMessages.put(101237, ResourceHelper.getPluginString(context, "lib_forum_reply_too_short"));
			errorMessages.put(101238, ResourceHelper.getPluginString(context, "lib_forum_limit_hours"));
			// 101239 is looked up under the resource name ThemeDetailFragment_13, the only name in
			// this table without the lib_forum_ prefix. Renaming that resource requires changing
			// this string too, or the lookup will no longer find it.
			errorMessages.put(101239, ResourceHelper.getPluginString(context, "ThemeDetailFragment_13"));
			errorMessages.put(101240, ResourceHelper.getPluginString(context, "lib_forum_points_not_enough"));
			errorMessages.put(101242, ResourceHelper.getPluginString(context, "lib_forum_not_permit_content"));
			errorMessages.put(101243, ResourceHelper.getPluginString(context, "lib_forum_dest_theme_is_not_exist"));
			errorMessages.put(101245, ResourceHelper.getPluginString(context, "lib_forum_reply_need_checking"));
			errorMessages.put(101250, ResourceHelper.getPluginString(context, "lib_forum_reply_times_out"));
			
			// 101260 and 101160 both use the content_not_good name, so both codes return the same
			// text.
			errorMessages.put(101260, ResourceHelper.getPluginString(context, "lib_forum_content_not_good"));
			
			// Here the 01 code maps to not_real_name rather than the unknown error name. Several
			// 1011xx codes share their resource name with the 1012xx code that has the same last
			// two digits, namely 18, 25 and 26.
			errorMessages.put(101101, ResourceHelper.getPluginString(context, "lib_forum_not_real_name"));
			errorMessages.put(101102, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(101103, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(101105, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			errorMessages.put(101118, ResourceHelper.getPluginString(context, "lib_forum_have_not_permission_to_publish"));
			errorMessages.put(101125, ResourceHelper.getPluginString(context, "lib_forum_have_not_to_publish_by_chacking"));
			errorMessages.put(101126, ResourceHelper.getPluginString(context, "lib_forum_can_not_use_hide_code"));
			errorMessages.put(101129, ResourceHelper.getPluginString(context, "lib_forum_have_not_permission_to_visit_forum"));
			errorMessages.put(101132, ResourceHelper.getPluginString(context, "lib_forum_have_no_permission_to_publish"));
			errorMessages.put(101133, ResourceHelper.getPluginString(context, "lib_forum_can_public_by_special"));
			errorMessages.put(101134, ResourceHelper.getPluginString(context, "lib_forum_theme_or_content_null"));
			errorMessages.put(101135, ResourceHelper.getPluginString(context, "lib_forum_publish_too_short"));
			errorMessages.put(101136, ResourceHelper.getPluginString(context, "lib_forum_publish_null_type"));
			// 101136 and 101137 share one resource name and therefore return identical text.
			errorMessages.put(101137, ResourceHelper.getPluginString(context, "lib_forum_publish_null_type"));
			errorMessages.put(101153, ResourceHelper.getPluginString(context, "lib_forum_publish_limit_by_hours"));
			errorMessages.put(101160, ResourceHelper.getPluginString(context, "lib_forum_content_not_good"));
			errorMessages.put(101161, ResourceHelper.getPluginString(context, "lib_forum_publish_success_need_check"));
			errorMessages.put(101162, ResourceHelper.getPluginString(context, "lib_forum_theme_too_long"));
			
			// These are the search codes. 101311 and 101313 to 101316 have entries, while 101312
			// has none and returns null.
			errorMessages.put(101301, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(101302, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(101303, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(101305, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			errorMessages.put(101311, ResourceHelper.getPluginString(context, "lib_forum_shut_search"));
			errorMessages.put(101313, ResourceHelper.getPluginString(context, "lib_forum_search_out_date"));
			errorMessages.put(101314, ResourceHelper.getPluginString(context, "lib_forum_search_too_short"));
			errorMessages.put(101315, ResourceHelper.getPluginString(context, "lib_forum_search_not_have_area"));
			errorMessages.put(101316, ResourceHelper.getPluginString(context, "lib_forum_search_too_many"));
			
			errorMessages.put(100801, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(100802, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(100803, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(100805, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));

			// In 1006xx the 03 code uses the need_login name rather than account_not_login. This
			// is the only cluster with an 03 entry that departs from that part of the pattern.
			errorMessages.put(100601, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(100602, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(100603, ResourceHelper.getPluginString(context, "lib_forum_need_login"));
			errorMessages.put(100605, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			errorMessages.put(100611, ResourceHelper.getPluginString(context, "lib_forum_space_not_exist"));
			errorMessages.put(100612, ResourceHelper.getPluginString(context, "lib_forum_space_has_locked"));
			
			errorMessages.put(100701, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(100702, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(100703, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(100705, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			
			// This is the second fill of the 1015xx cluster. Because these puts run last, they
			// decide the stored strings for 101501 to 101503 and 101511, and 101505 appears only
			// here.
			errorMessages.put(101501, ResourceHelper.getPluginString(context, "lib_forum_unknown_error"));
			errorMessages.put(101502, ResourceHelper.getPluginString(context, "lib_forum_unknown_define_operate"));
			errorMessages.put(101503, ResourceHelper.getPluginString(context, "lib_forum_account_not_login"));
			errorMessages.put(101505, ResourceHelper.getPluginString(context, "lib_forum_user_not_permit"));
			errorMessages.put(101511, ResourceHelper.getPluginString(context, "lib_forum_param_error"));
			
		}
		// SparseArray.get returns null for a code that was never put. For example, 101504 yields
		// null while 101505 yields the user_not_permit string, so callers must handle null.
		// Negative codes work as keys too, as -1 above shows.
		return errorMessages.get(errCode);
	}
}
