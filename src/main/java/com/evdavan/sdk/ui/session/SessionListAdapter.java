/*
 * Adapter that renders the session list rows from a private copy of the sessions it is given. The
 * constructor and updateData both clear that copy and add all items, so later changes to the
 * caller's list are not seen until the next updateData. getView styles a row in one of two ways,
 * one for regular chat sessions and one for system and game sale sessions, then handles the
 * new-message flag and last message the same way for both. setLoadImages lets the fragment pause
 * avatar loading while the list scrolls.
 */
package com.evdavan.sdk.ui.session;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.MessageBase;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SessionBase;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.view.CustomAsyncImageView;
import com.evdavan.sdk.util.ViewInjector2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SessionListAdapter extends BaseAdapter {
	private List<SessionBase> sessions;
	private Context context;
	private SimpleDateFormat dateFormat;
	/**
	 * Passed to each avatar's setUrl and toggled by setLoadImages.
	 */
	private boolean loadImages;

	public SessionListAdapter(Context context,List<SessionBase> sessions ) {
		this.sessions = new ArrayList<SessionBase>();
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		this.loadImages = true;
		this.context=context;
		this.replaceSessions(sessions);
	}

	public final void updateData(List<SessionBase> sessions) {
		this.replaceSessions(sessions);
		this.notifyDataSetChanged();
	}

	private void replaceSessions(List<SessionBase> sessions) {
		this.sessions.clear();
		// A null list throws here, since ArrayList.addAll rejects null.
		this.sessions.addAll(sessions);
	}

	public final int getCount() {
		return this.sessions.size();
	}

	public final Object getItem(int position) {
		return (SessionBase) this.sessions.get(position);
	}

	public final long getItemId(int position) {
		// Ids are just positions, so they change whenever the list is reordered.
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		int nameColor = 0;
		int contentColor = 0;
		// Only a new row is inflated and injected; recycled rows reuse the ViewHolder stored as
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId(this.context, "lib_item_session_list"), null);
			ViewHolder holder = new ViewHolder();
			ViewInjector2.inject(holder, convertView);
			convertView.setTag(holder);
		}

		SessionBase session = this.sessions.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.avatarView.setUrl(session.getToUserHead(), this.loadImages);
		holder.officialTagView.setVisibility(View.GONE);
		// Regular chat sessions are those that are neither system nor game sale, so the cast to
		// Session is only done here.
		if (!session.isSystemSession() && !session.isGameSale()) {
			Session s = (Session) session;
			// Session type 2 shows the subject; other types show the other user's name.
			if (s.getSessionType() == 2){
				holder.nameView.setText(s.getSubject());
			}else {
				holder.nameView.setText(s.getToUserName());
			}

			holder.nameView.setTextColor(Color.parseColor("#242424"));
			holder.contentView.setTextColor(Color.parseColor("#999999"));
			// Top sessions get the lib_background_is_top drawable at the right of the name; the
			// others clear it so a reused row drops it.
			if (s.isTop()) {
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						context.getResources().getDrawable(ResourceHelper.getDrawableId(context, "lib_background_is_top")),
						null);
			} else {
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		} else {
			String name = null;
			if (session.isSystemSession()) {
				name = ((SystemSession) session).getSessionTitle();
				// Session types 1 and 2 are official and carry the official tag
				if (session.getSessionType() == 1 || session.getSessionType() == 2) {
					// The official tag is hidden for every row above and shown here only for
					// official sessions.
					holder.officialTagView.setVisibility(View.VISIBLE);
					nameColor = ResourceHelper.getColorValue(this.context, "lib_message_author_offical");
					contentColor = ResourceHelper.getColorValue(this.context, "lib_text_blue");
				} else {
					holder.officialTagView.setVisibility(View.GONE);
					nameColor = ResourceHelper.getColorValue(this.context, "lib_text_black");
					contentColor = ResourceHelper.getColorValue(this.context, "lib_message_content");
				}
			} else {
				// The only case here that is not a system session is a game sale, which is read as
				// a Session.
				name = ((Session) session).getToUserName();
				// Game sale rows use the standard name and content colours.
				nameColor = ResourceHelper.getColorValue(this.context, "lib_text_black");
				contentColor = ResourceHelper.getColorValue(this.context, "lib_message_content");
			}

			holder.nameView.setText(name);
			holder.nameView.setTextColor(nameColor);
			holder.contentView.setTextColor(contentColor);
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			// Game sale rows bold the name and content paint; the name's bold is then set again
			// from the new-message flag below.
			if (session.isGameSale()) {
				holder.nameView.getPaint().setFakeBoldText(true);
				holder.contentView.getPaint().setFakeBoldText(true);
			}
		}

		TextPaint paint = holder.nameView.getPaint();
		// A new message bolds the name and shows the new flag; INVISIBLE keeps the flag's space.
		if (session.isHasNewMessage()) {
			paint.setFakeBoldText(true);
			holder.newFlagView.setVisibility(View.VISIBLE);
		} else {
			paint.setFakeBoldText(false);
			holder.newFlagView.setVisibility(View.INVISIBLE);
		}

		MessageBase message = session.getLastMessage();
		if (message != null) {
			Date date = new Date();
			date.setTime(message.getCreateTime());
			holder.dateView.setText(this.dateFormat.format(date));
			// System sessions show their SystemMessage title; other sessions show plain text, or
			// the lib_image string when the message type is 2.
			if (session.isSystemSession()) {
				holder.contentView.setText(((SystemMessage) message).getTitle());
			} else if (((Message) message).getMessageType() != 2) {
				holder.contentView.setText(((Message) message).getPlainText());
			} else {
				holder.contentView.setText(ResourceHelper.getPluginString(this.context, "lib_image"));
			}
		} else {
			// When there is no last message, the date is cleared and a fixed placeholder text is
			// shown.
			holder.dateView.setText("");
			holder.contentView.setText("暂无对话");
		}

		return convertView;
	}

	public final void setLoadImages(boolean load) {
		this.loadImages = load;
		// Only switching on triggers a redraw, so rows bound while scrolling get their images once
		// scrolling stops; switching off affects only rows bound later.
		if (this.loadImages) {
			this.notifyDataSetChanged();
		}

	}

	/**
	 * Holds the injected child views of one row so getView does not look them up again.
	 */
	private static final class ViewHolder {
		@InjectView(name = "lib_message_author", type = "id")
		private TextView nameView;
		@InjectView(name = "lib_message_content", type = "id")
		private TextView contentView;
		@InjectView(name = "lib_message_date", type = "id")
		private TextView dateView;
		@InjectView(name = "lib_message_head", type = "id")
		private CustomAsyncImageView avatarView;
		@InjectView(name = "lib_message_new", type = "id")
		private ImageView newFlagView;
		@InjectView(name = "lib_isOfficialTagTextView", type = "id")
		private TextView officialTagView;
	}
}
