/*
 * Wraps an EditText from the search_editext layout together with a clear-button container and
 * forwards the keyboard's search action to a SearchListener. The container is shown only while the
 * field has text. The constructor inflates the layout and finds the views. onFinishInflate then
 * attaches the text watcher and the clear-button handler, and the framework calls it when the view
 * is inflated from XML.
 */
package core.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxg.common.R;

public class SearchEdt extends LinearLayout implements TextView.OnEditorActionListener {
    private EditText et_search;
    private Button btn_clear_search_text;
    private LinearLayout layout_clear_search_text;

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Null until setSearchListener is called; onEditorAction checks for null before using it.
     */
    SearchListener searchListener;

    public SearchEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.search_editext, this);
        et_search = (EditText) findViewById(R.id.et_search);
        btn_clear_search_text = (Button) findViewById(R.id.btn_clear_search_text);
        layout_clear_search_text = (LinearLayout) findViewById(R.id.layout_clear_search_text);
        // Every IME action from the field is routed to this view's onEditorAction.
        et_search.setOnEditorActionListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is on length only, so a field holding just spaces still shows the
                // clear control even though getText would return an empty string.
                if (et_search.getText().length() > 0) {
                    layout_clear_search_text.setVisibility(VISIBLE);
                } else {
                    layout_clear_search_text.setVisibility(GONE);
                }
            }
        });
        btn_clear_search_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which hides the container as
                // well; the explicit GONE below has the same effect.
                et_search.setText("");
                layout_clear_search_text.setVisibility(GONE);
            }
        });
    }

    public String getText() {
        // Trimmed, so "  shoes " becomes "shoes".
        return et_search.getText().toString().trim();
    }

    public void setHint(String hint) {
        et_search.setHint(hint);
    }

    public EditText getEt_search() {
        return et_search;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
                Log.e("BALLACK", "IME_ACTION_UNSPECIFIED");
                break;
            case EditorInfo.IME_ACTION_NONE:
                Log.e("BALLACK", "IME_ACTION_NONE");
                break;
            case EditorInfo.IME_ACTION_GO:
                Log.e("BALLACK", "IME_ACTION_GO");
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                Log.e("BALLACK", "IME_ACTION_SEARCH");
                if (null != searchListener) {
                    // Only the search action reaches the listener, and it gets the raw field text
                    // rather than the trimmed result of getText.
                    searchListener.onSearch(v.getText().toString());
                }
                break;
            case EditorInfo.IME_ACTION_SEND:
                Log.e("BALLACK", "IME_ACTION_SEND");
                break;
            case EditorInfo.IME_ACTION_NEXT:
                Log.e("BALLACK", "IME_ACTION_NEXT");
                break;
            case EditorInfo.IME_ACTION_DONE:
                Log.e("BALLACK", "IME_ACTION_DONE");
                break;
            case EditorInfo.IME_ACTION_PREVIOUS:
                Log.e("BALLACK", "IME_ACTION_PREVIOUS");
                break;
        }

        // Returning true for every action id, including ids not listed, marks the action as
        // handled. The editor's default handling, such as moving focus on NEXT or closing the
        // keyboard on DONE, therefore does not run.
        return true;
    }


    /**
     * Callback for the keyboard search action; s is the field text at that moment.
     */
    public interface SearchListener {
        void onSearch(String s);
    }
}
