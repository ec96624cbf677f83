package com.norledor.searchview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search box with a suggestion list under it. The box row holds a search button, the text field
 * and a clear button; all children are built here, so the view needs no layout of its own.
 * The list shows whatever adapter is set and reappears on every text change until
 * hideSuggestions is called.
 */
public class SearchView extends LinearLayout {

    private EditText editText;
    private ImageView clearButton;
    private RecyclerView suggestionList;

    private OnSearchClickListener onSearchClickListener;
    private OnQueryTextListener onQueryTextListener;
    private OnClearClickListener onClearClickListener;

    public interface OnSearchClickListener {
        void onSearchClick();
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnClearClickListener {
        void onClearClick();
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        buildViews(context);
    }

    private void buildViews(Context context) {
        int buttonSize = (int) (48 * getResources().getDisplayMetrics().density);
        int buttonPadding = buttonSize / 4;

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setOrientation(HORIZONTAL);
        boxRow.setGravity(Gravity.CENTER_VERTICAL);

        ImageView searchButton = new ImageView(context);
        searchButton.setImageResource(android.R.drawable.ic_menu_search);
        searchButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchClickListener != null) {
                    onSearchClickListener.onSearchClick();
                }
            }
        });
        boxRow.addView(searchButton, new LayoutParams(buttonSize, buttonSize));

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                suggestionList.setVisibility(VISIBLE);
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }
        });
        // The IME search action and the Enter key both submit the current text.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        boxRow.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        clearButton = new ImageView(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                if (onClearClickListener != null) {
                    onClearClickListener.onClearClick();
                }
            }
        });
        boxRow.addView(clearButton, new LayoutParams(buttonSize, buttonSize));

        addView(boxRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        suggestionList = new RecyclerView(context);
        suggestionList.setLayoutManager(new LinearLayoutManager(context));
        suggestionList.setVisibility(GONE);
        addView(suggestionList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Submitting closes the keyboard before the listener runs.
     */
    private void submit() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (onQueryTextListener != null) {
            onQueryTextListener.onQueryTextSubmit(editText.getText().toString());
        }
    }

    /**
     * Puts text in the box with the cursor at its end, without submitting it. The change listener
     * still runs.
     */
    public void setTextInput(String text) {
        editText.setText(text);
        editText.setSelection(editText.length());
    }

    /**
     * Puts text in the box, then submits it as a search.
     */
    public void setQuery(String query) {
        setTextInput(query);
        submit();
    }

    public CharSequence getQuery() {
        return editText.getText();
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        suggestionList.setAdapter(adapter);
    }

    public void hideSuggestions() {
        suggestionList.setVisibility(GONE);
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.onSearchClickListener = listener;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.onQueryTextListener = listener;
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        this.onClearClickListener = listener;
    }
}
