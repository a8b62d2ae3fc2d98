package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows apps as an icon with the name under it. Mode 1 is the start screen's grid, mode 2 the home
 * screen's "Top Apps" grid; each has its own item layout.
 */
public class AppGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AppAdItem> items;
    private final int mode;

    public AppGridAdapter(Context context, ArrayList<AppAdItem> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The icon comes from the local icon file when it exists, else from the icon link, else it is
     * the placeholder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    mode == 1 ? R.layout.app_grid_item : R.layout.app_grid_item_home, parent, false);
        }
        AppAdItem item = items.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
        String path = item.getLocalIconPath();
        // A recycled view may still wait for an earlier icon download.
        Glide.clear(icon);
        if (path != null && new File(path).exists()) {
            icon.setImageBitmap(BitmapFactory.decodeFile(path));
        } else if (item.getAppIconLink() != null) {
            Glide.with(context).load(item.getAppIconLink()).placeholder(R.drawable.app_placeholder).into(icon);
        } else {
            icon.setImageResource(R.drawable.app_placeholder);
        }
        ((TextView) convertView.findViewById(R.id.app_name)).setText(item.getAppName());
        return convertView;
    }
}
