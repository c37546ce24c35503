/*
 * Shows a book's comments in a pull-to-refresh list, twelve per page, and sends new comments,
 * likes, replies to a reply and replies to a comment. Each send takes two steps: onClick settles
 * content and submitMode and calls tokenRequest, then the token branch of updateSuccessjson hashes
 * the stored app key with the returned account type and picks the request by submitMode. Responses
 * are routed by comparing their tag with the id saved for each request kind. A successful send
 * resets submitMode, reloads page 1 and sets the COMMENT_CHANGED result.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.landalix.display.DisplayHelper;
import com.landalix.display.PublicDisplayActivity;
import com.landalix.pulltorefresh.PullRefreshHelper;
import com.landalix.pulltorefresh.PullToRefreshLayout;
import com.landalix.pulltorefresh.PullableListView;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.CommentAdapter;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.constant.PrefKeys;
import com.taldanix.hjsfdemo.lin.constant.ResultCodes;
import com.taldanix.hjsfdemo.lin.model.BookComment;
import com.taldanix.hjsfdemo.lin.model.CommentReply;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CommentBookActivity extends PublicDisplayActivity implements View.OnClickListener {

    /**
     * Ids returned by launchRequest, one per request kind; updateSuccessjson checks each response
     * tag against them in a fixed order. They start empty so the equals calls never run on null
     * before a request of that kind has gone out.
     */
    private String tokenRequestId = "", commentsRequestId = "",
            submitRequestId = "", replyRequestId = "", commentRequestId = "",
            shopReplyRequestId = "";
    private PullableListView listView;
    CommentAdapter commentAdapter;
    public PullRefreshHelper refreshHelper;
    public PullToRefreshLayout refreshLayout;
    private ImageView sendButton;
    EditText contentEdit;
    /**
     * Recomputed from a fresh account-state reply before each send, because every send request is
     * issued only from that reply's branch.
     */
    private String token = "";
    /**
     * commentId goes out as m_comment_id in replyComment, replyBookId as m_id in shopReplyRequest.
     */
    String commentId = "", replyBookId = "";
    private String bookId = "";
    String userId = "";
    private String content = "";
    // submitMode[0,普通的发表评论；submitMode[1，普通的点赞；submitMode[2，回复
    // submitMode[3,图书书店商店界面回复
    int replyItemIndex = 0, commentIndex = 0, submitMode = 0,
            replyCommentIndex = 0, replyIndex = 0;
    /**
     * Latest page parsed from BOOK_COMMENT_LIST; loadAdapter replaces or appends it depending on
     * PP.
     */
    private List<BookComment> comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_book);
        // The m_id extra identifies the book for both the list request and publishCommentRequest.
        bookId = getIntent().getStringExtra("m_id");
        initView();
        initData();
    }

    private void initView() {
        DisplayHelper.init(this);
        addAectionhead(this, "返回", "图书书评", null);
        contentEdit = (EditText) initFvById(this, R.id.content_edit);
        sendButton = (ImageView) initFvById(this, R.id.send);
        sendButton.setOnClickListener(this);
        listView = (PullableListView) initFvById(this, R.id.listView);
        commentAdapter = new CommentAdapter(this);
        listView.setAdapter(commentAdapter);
        refreshHelper = new PullRefreshHelper();
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new CommentBookRefreshListener(this));
        commentAdapter.setLikeListener(new CommentBookLikeListener(this));
        commentAdapter.setCopyListener(new CommentBookCopyListener(this));
        commentAdapter.setDoCommentListener(new CommentBookDoCommentListener(this));
    }

    /**
     * Requests page PP of the list, 12 per page. It does not change PP itself; callers wanting a
     * full reload set PP to 1 first so loadAdapter replaces the rows instead of appending them.
     */
    final void initData() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("m_id", bookId));
        params.add(new BasicNameValuePair("m_page", PP + ""));
        params.add(new BasicNameValuePair("m_count", "12"));
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.BOOK_COMMENT_LIST);
        commentsRequestId = launchRequest(request, this);
    }

    /**
     * The reply lands in the tokenRequestId branch of updateSuccessjson, which then sends
     * whichever request submitMode selects.
     */
    final void tokenRequest() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("m_account", sp.getString(
                "phone", "")));
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.ACCOUNT_STATE);
        tokenRequestId = launchRequest(request, this);
    }

    /**
     * Called only from the token branch when submitMode is 1; its reply is handled by
     * likeCommentResult.
     */
    private void likeComment() {

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("m_token", token));
        params.add(new BasicNameValuePair("m_id", userId));
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.COMMENT_LIKE);
        submitRequestId = launchRequest(request, this);
    }

    private void replyComment() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("m_token", token));
        params.add(new BasicNameValuePair("m_comment_id", commentId));
        params.add(new BasicNameValuePair("m_content", content));
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.COMMENT_REPLY);
        replyRequestId = launchRequest(request, this);
    }

    private void publishCommentRequest() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("m_token", token));
        params.add(new BasicNameValuePair("m_id", bookId));
        params.add(new BasicNameValuePair("m_content", content));
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.BOOK_COMMENT_PUBLISH);
        commentRequestId = launchRequest(request, this);
    }

    private void shopReplyRequest() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("m_token", token));
        params.add(new BasicNameValuePair("m_id", replyBookId));
        params.add(new BasicNameValuePair("m_content", content));
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.SHOP_REPLY);
        shopReplyRequestId = launchRequest(request, this);
    }

    /**
     * At most one branch runs per response; a tag that matches none of the saved ids is ignored.
     */
    @Override
    public void updateSuccessjson(String requestTag, String json) {
        Log.i("------111---->>json>>", json);
        if (commentsRequestId.equals(requestTag)) {
            // Any list load resets submitMode, so a pending reply or like choice is dropped once
            // the list refreshes.
            submitMode = 0;
            comments = new BookComment().parseList(json);
            loadAdapter();

        } else if (tokenRequestId.equals(requestTag)) {
            String accountType = ResponseParser.parseData(json, this);
            // App key first, then account type, concatenated and hashed.
            token = HashUtil.hash(sp.getString(PrefKeys.APP_KEY, "")
                    + accountType);
            // 拿到token后按提交方式发送对应请求
            if (submitMode == 1) {
                likeComment();
            } else if (submitMode == 2) {
                replyComment();
            } else if (submitMode == 3) {
                shopReplyRequest();
            } else {
                publishCommentRequest();
            }
        } else if (submitRequestId.equals(requestTag)) {
            likeCommentResult(json);
        } else if (replyRequestId.equals(requestTag)) {
            dealSubmitResult(json);
        } else if (commentRequestId.equals(requestTag)) {
            dealSubmitResult(json);
        } else if (shopReplyRequestId.equals(requestTag)) {
            dealSubmitResult(json);
        }
    }

    /**
     * Shared result handler for replies, shop replies and new comments. submitMode returns to 0
     * first, so the next send is a plain comment unless the mode is set again. The error text is
     * toasted in every case, with the missing-token message swapped for a login hint.
     */
    private void dealSubmitResult(String json) {
        submitMode = 0;
        String returnBody = ResponseParser.parseReturn(json, this);
        String errorBody = ResponseParser.parseError(json, this);
        if ("token不存在！".equals(errorBody)) {
            ToastUtil.show(CommentBookActivity.this,
                    "书友尚未登录,请先登录~");
        } else {
            com.taldanix.hjsfdemo.lin.publicclass.ToastUtil.show(
                    CommentBookActivity.this, errorBody);
        }
        // On success the input and content are cleared and the keyboard hidden, then page 1 is
        // reloaded so the new entry appears.
        if (returnBody.equals("true")) {
            contentEdit.setText("");
            content = "";
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            // Resetting to 1 makes loadAdapter replace the list rather than append page 1 after
            // the rows already shown.
            PP = 1;
            initData();
            Intent intent = new Intent();
            setResult(ResultCodes.COMMENT_CHANGED, intent);
        }
    }

    /**
     * Same reset and toast rules as dealSubmitResult. On success the praise count at
     * replyItemIndex is bumped locally, e.g. "4" is parsed, incremented and stored back as "5";
     * the page-1 reload that follows then replaces the adapter data with the server's copy.
     */
    private void likeCommentResult(String str) {
        submitMode = 0;
        String returnBody = ResponseParser.parseReturn(str, this);
        String errorBody = ResponseParser.parseError(str, this);
        if ("token不存在！".equals(errorBody)) {
            ToastUtil.show(CommentBookActivity.this,
                    "书友尚未登录,请先登录~");
        } else {
            com.taldanix.hjsfdemo.lin.publicclass.ToastUtil.show(
                    CommentBookActivity.this, errorBody);

        }
        if (returnBody.equals("true")) {
            // 点赞成功，本地点赞数加一
            commentAdapter.getData().get(replyItemIndex).setPraiseCount(
                    Integer.valueOf(commentAdapter.getData().get(replyItemIndex).getPraiseCount()) + 1 + "");
            PP = 1;
            initData();
            Intent intent = new Intent();
            setResult(ResultCodes.COMMENT_CHANGED, intent);

        }

    }

    /**
     * PP equal to 1 means a fresh first page, so rows are replaced; later pages are appended.
     */
    private void loadAdapter() {
        if (PP == 1) {
            commentAdapter.setData(comments);
        } else {
            commentAdapter.addData(comments);
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // In modes 2 and 3 the text must start with the prefix "回复@" + name + ":" to stay a
            // reply, and only the part after it is sent. Example: name Li gives the five-character
            // prefix 回复@Li:, so 回复@Li:hi leaves content hi with the mode unchanged. Text without
            // the prefix is sent whole as a plain comment with submitMode 0.
            case R.id.send:
                // 输入内容以"回复@昵称:"开头时只提交后面的内容，否则作为普通评论
                if (submitMode == 2) {
                    String s1 = "回复" + "@"
                            + commentAdapter.getData().get(replyCommentIndex)
                            .getReplies().get(replyIndex).getUserName() + ":";
                    String s2 = contentEdit.getText().toString();
                    // The length must be strictly greater, so text equal to the bare prefix is
                    // posted whole as a plain comment.
                    if (s2.length() > s1.length()) {
                        String s3 = s2.substring(0, s1.length());
                        if (s1.equals(s3)) {
                            submitMode = 2;
                            content = s2.substring(s1.length());
                        } else {
                            submitMode = 0;
                            content = contentEdit.getText().toString();
                        }
                    } else {
                        submitMode = 0;
                        content = contentEdit.getText().toString();
                    }
                } else if (submitMode == 3) {
                    // Mode 3 takes the name from the comment at commentIndex, not from one of its
                    // replies.
                    String s1 = "回复" + "@"
                            + commentAdapter.getData().get(commentIndex)
                            .getUserName() + ":";
                    String s2 = contentEdit.getText()
                            .toString();
                    if (s2.length() > s1.length()) {
                        String s3 = s2.substring(0, s1.length());
                        if (s1.equals(s3)) {
                            submitMode = 3;
                            content = s2.substring(s1.length());
                        } else {
                            submitMode = 0;
                            content = contentEdit.getText().toString();
                        }
                    } else {
                        submitMode = 0;
                        content = contentEdit.getText().toString();
                    }
                } else if (submitMode == 0) {
                    content = contentEdit.getText().toString();
                }

                // With submitMode 1 none of the branches above runs and content keeps its last
                // value. Content that fails the emptiness check stops here with a toast and no
                // token request.
                if (StringUtil.isNotEmpty(content)) {
                    tokenRequest();
                } else {
                    com.taldanix.hjsfdemo.lin.publicclass.ToastUtil.show(this, "评论不能为空~");
                }
                break;

            default:
                break;
        }
    }

}
