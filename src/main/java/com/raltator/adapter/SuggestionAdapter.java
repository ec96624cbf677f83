/*
 * Lists search suggestion strings and gives each row two actions, both sent to one
 * SuggestionItemListener. A tap on the row calls onItemClick with the position and the text. The
 * fill-text button calls onSuggestionSelected with the text alone. Each action runs only for a row
 * that passes isPositionValid.
 */
package com.raltator.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alfredplayer.playtube.R;
import com.norledor.base.adapter.BaseRecyclerViewAdapter;
import com.norledor.base.adapter.BaseViewHolder;
import com.norledor.base.adapter.OnItemClickListener;

import java.util.List;

public class SuggestionAdapter extends BaseRecyclerViewAdapter<String> {
    /**
     * Receives both the row-tap and the fill-text callbacks, because its interface extends
     * OnItemClickListener.
     */
    private SuggestionItemListener suggestionListener;

    /**
     * Extends OnItemClickListener, so one object handles both kinds of event.
     */
    public interface SuggestionItemListener extends OnItemClickListener<String> {
        void onSuggestionSelected(String suggestion);
    }

    public SuggestionAdapter(Activity activity, List<String> items, SuggestionItemListener listener) {
        super(activity, items);
        this.suggestionListener = listener;
    }

    @Override
    public BaseViewHolder<String> newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_suggestion;
    }

    public class ViewHolder extends BaseViewHolder<String> {
        @BindView(R.id.textView)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isPositionValid())
                        suggestionListener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
                }
            });
        }

        @Override
        protected void bindData(String s) {
            bindSuggestion(s);
        }

        protected void bindSuggestion(String suggestion) {
            // Only the text needs setting, so a recycled row shows its new suggestion in full.
            textView.setText(suggestion);
        }

        @OnClick(R.id.fillTextBtn)
        public void onClickFillTextBtn() {
            if(isPositionValid())
                suggestionListener.onSuggestionSelected(getItem(getAdapterPosition()));
        }
    }


}
