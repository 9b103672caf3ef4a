/*
 * Shows a list of Item rows in a RecyclerView, each with a Glide-loaded icon, a trimmed title, a
 * plain-text description and a click handler that reports the row position to an
 * ItemClickListener. The row count and each menu row's content come from mlist. mData is read by
 * position only for rows of the ad type, whose NativeExpressAdView is moved into an ad container.
 * getItemViewType decides which holder onCreateViewHolder builds and which branch onBindViewHolder
 * runs, and it reports the menu type for every position.
 */
package com.lorvatro.clash.lightricks.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lorvatro.clash.lightricks.R;
import com.lorvatro.clash.lightricks.module.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Supplies both the row count and the Item read at each bind position, so it must hold an
     * entry for every position shown.
     */
    ArrayList<Item> mlist;
    /**
     * Read only in the ad branch of onBindViewHolder, where the entry at the same position is cast
     * to NativeExpressAdView.
     */
    private List<Object> mData = Collections.emptyList();
    private ItemClickListener mClickListener;
    /**
     * Set from the same constructor argument as mClickListener but never read here;
     * setClickListener changes only mClickListener.
     */
    ItemClickListener mItemClickListener;
    Typeface lightTypeface, boldTypeface;

    // A menu item view type.
    private static final int MENU_ITEM_VIEW_TYPE = 0;

    // The Native Express ad view type.
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;

    /**
     * The two typefaces are loaded once here and shared by every holder: boldTypeface for title
     * and description, lightTypeface for the release label.
     */
    public ListItemAdapter(final Context context, List<Object> mData, ArrayList<Item> modelList, ItemClickListener itemClickListener) {
        mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = mData;
        this.mlist = modelList;
        mItemClickListener = itemClickListener;
        mClickListener = itemClickListener;
        // modelList must not be null, since its size is read here.
        System.out.println("mlist : " + mlist.size());
        lightTypeface = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/HelveticaNeueLTStd-Lt.otf");
        boldTypeface = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Roboto-Bold.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent, false);
                return new MenuItemViewHolder(menuItemLayoutView);
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                // fall through
            default:
                View nativeExpressLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false);
                return new NativeExpressAdViewHolder(nativeExpressLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The Item is read before the type switch, so even an ad row needs a matching entry in
        // mlist.
        final Item item = mlist.get(position);
        switch (getItemViewType(position)) {
            case MENU_ITEM_VIEW_TYPE:
                final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                // The bundled icon shows while the image loads and stays in its place when the
                // load fails.
                Glide.with(mContext).load(item.getIcon()).error(R.drawable.icon).placeholder(R.drawable.icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(menuItemHolder.img);
                menuItemHolder.title.setText(item.getTitle().trim());
                // Html.fromHtml parses the item text as HTML, and toString keeps only its plain
                // text, dropping tags and styling.
                menuItemHolder.desc.setText(Html.fromHtml(item.getText()).toString());
                menuItemHolder.llView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This reports the position captured at bind time. The listener is the
                        // constructor's, or the one passed to setClickListener after it.
                        mClickListener.onItemClick(position);
                    }
                });
                break;
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                // fall through
            default:
                NativeExpressAdViewHolder nativeExpressHolder = (NativeExpressAdViewHolder) holder;
                NativeExpressAdView adView = (NativeExpressAdView) mData.get(position);
                ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;

                // A recycled container may still hold the ad from an earlier bind, so it is
                // emptied first.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A view can have only one parent, and Android throws when a view still attached
                // elsewhere is added, so the ad is detached from its old container first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the Native Express ad to the native express ad view.
                adCardView.addView(adView);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public Object getItem(int position) {
        return mlist.get(position);
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView title;
        public TextView desc;
        public LinearLayout llView;
        public MenuItemViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.imageView1);
            title = view.findViewById(R.id.textView1);
            // Typefaces are set once when the holder is built, not on every bind; the inner class
            // reads them from the adapter instance.
            title.setTypeface(boldTypeface);
            desc = view.findViewById(R.id.description);
            desc.setTypeface(boldTypeface);
            // The release label is styled here but not kept, so binding never changes its text.
            TextView release = view.findViewById(R.id.textView2);
            release.setTypeface(lightTypeface);
            llView = view.findViewById(R.id.llView);
        }
    }

    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the menu type, so only MenuItemViewHolder rows are created and
        // bound; the ad branches run only for positions that return NATIVE_EXPRESS_AD_VIEW_TYPE.
        return MENU_ITEM_VIEW_TYPE;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setClickListener(ItemClickListener listener) {
        mClickListener = listener;
    }

}
