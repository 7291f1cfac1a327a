/*
 * Binds home-menu entries (a name and an image resource) into a two-column grid, and supplies the
 * layout manager and item decoration that go with it. When the item count is odd, the span lookup
 * gives the last item both columns. The decoration then shrinks that item to one column's width
 * and insets it from the left so it sits centred in the row.
 */
package de.brilevia.data.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.data.AppHomeMenuItem;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.teccat.core.R;

public class AppHomeMenuAdapter extends TecCat_RecyclerViewAdapter<AppHomeMenuItem> {


    public AppHomeMenuAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.app_home_menu_item, parent, false);
    }

    @Override
    protected void setupView(ViewHolder holder, int position, AppHomeMenuItem item) {
        TextView txtTitle = (TextView) holder.getView(R.id.title);
        txtTitle.setText(item.Name);

        ImageView imgImage = (ImageView) holder.getView(R.id.image);
        imgImage.setImageResource(item.ImageId);

    }

    /**
     * The grid has two columns. Only the final item is full-width, and only when its index is
     * even, which means the item count is odd: with 5 items index 4 gets span 2, while with 6
     * items index 5 gets span 1.
     */
    public GridLayoutManager getGridLayoutManager(final Context context) {
        GridLayoutManager ret = new GridLayoutManager(context,2);
        ret.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if( position == getItemCount() -1)
                {
                    if(position % 2 == 0)
                        return 2;
                }
                return 1;
            }
        });
        return ret;
    }

    public RecyclerView.ItemDecoration getItemDecoration()
    {
        RecyclerView.ItemDecoration ret =  new RecyclerView.ItemDecoration() {
            // Taken once per decoration instance from the first view passed in, and reused for
            // every later call.
            int targetWidth = 0;
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if(targetWidth == 0) {
                    targetWidth = view.getWidth();
                    // A view that has not been laid out yet reports width 0, so it is measured
                    // against the full parent width and half of that is used as one column's
                    // width.
                    if(targetWidth == 0)
                    {
                        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));

                        targetWidth =view.getMeasuredWidth() / 2;
                    }

                }

                if(position == parent.getAdapter().getItemCount()-1)
                {
                    if(position % 2 == 0) {
                        view.getLayoutParams().width = targetWidth;
                        view.forceLayout();
                        // Centres the narrowed last item: with parent width 1000, target width 480
                        // and a small margin of 8, offset = (1000 - 480 - 16) / 2 = 252 pixels of
                        // left inset.
                        int offset = (parent.getWidth()-targetWidth- (view.getContext().getResources().getDimensionPixelOffset(R.dimen.view_margin_small) *2))/2;
                        outRect.left = offset;
                    }
                }

            }
        };
        return ret;
    }
}
