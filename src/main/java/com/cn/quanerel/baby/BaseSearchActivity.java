/*
 * Base screen whose search box reports each edit through onSearchTextChanged and runs onSearch
 * when Enter is released. initSearch must be called first, because both the key handling and
 * getSearchContentInEditText read the stored EditText.
 */
package com.cn.quanerel.baby;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public abstract class BaseSearchActivity extends BaseActivity implements View.OnKeyListener {
    private EditText editTextSearch;
    /**
     * Holds the last text submitted with Enter or passed to setSearchContent, not the live box
     * content.
     */
    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public String getSearchContentInEditText() {
        // Trimmed, unlike searchContent: a box holding " milk " gives "milk" here.
        return editTextSearch.getText().toString().trim();
    }

    protected void initSearch(final EditText editTextSearch) {
        this.editTextSearch = editTextSearch;
        this.editTextSearch.setOnKeyListener(this);
        this.editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including programmatic setText calls, and passes the
                // trimmed text.
                onSearchTextChanged(editTextSearch.getText().toString().trim());
            }
        });
    }


    public abstract void onSearch(String content);

    public abstract void onSearchTextChanged(String content);

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-down events are passed on, so Enter starts one search per press, on release.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                //回车执行搜索
                searchContent = editTextSearch.getText().toString();
                onSearch(searchContent);
                // Returning true consumes the Enter release. Every other key returns false so the
                // box still handles it.
                return true;

            default:
                break;

        }
        return false;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
