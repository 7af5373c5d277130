/*
 * Supplies the rows of a game list: each row shows a game's icon, name and status, and tapping it
 * opens GameSupportWebFragment through ActivityContainer with that Game as the "extraGame" extra.
 * Rows are reused through a ViewHolder kept in the view's tag, and a null list is shown as zero
 * rows.
 */
package com.evdavan.sdk.ui.account;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Game;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.ImageLoader;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.game.GameSupportWebFragment;
import com.evdavan.sdk.util.ViewInjector2;

import java.util.List;

public final class GameListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list passed in is used directly and may be null; getCount treats null as empty.
     */
    private List<Game> games;

    public GameListAdapter(Context context, List<Game> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public int getCount() {
        if (games == null) {
            return 0;
        }
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and injected only when no recycled view is given; otherwise the holder
        // is read back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_item_game"), null);
            holder = new ViewHolder();
            ViewInjector2.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Game game = games.get(position);
          // The default drawable is set before the icon loads, so a recycled row does not keep
          // showing the previous game's icon while the new one arrives.
          holder.avatar.setImageResource(ResourceHelper.getResourceId(context, "lib_account_mygame", "drawable"));
          ImageLoader.getInstance(context).displayHeadInList(holder.avatar,
                  game.getIcon(), this);
        holder.nameText.setText(game.getName());
        holder.statusText.setText(game.getStatus());
        // The listener is replaced on every bind so that it captures the game for this position,
        // not the one the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = ActivityContainer.createFragmentIntent(context, GameSupportWebFragment.class);
                i.putExtra("extraGame", game);
                context.startActivity(i);
            }
        });
        return convertView;
    }

    /**
     * ViewInjector2 fills these fields from the row layout using the annotated id names.
     */
    private final class ViewHolder {
        @InjectView(name = "lib_game_avatar", type = "id")
        private ImageView avatar;
        @InjectView(name = "lib_game_name", type = "id")
        private TextView nameText;
        @InjectView(name = "lib_game_status", type = "id")
        private TextView statusText;
    }
}
