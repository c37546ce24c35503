/*
 * Lists the comments on one recommendation and lets the user like a comment, post a top-level
 * comment, or reply to a comment or a reply. Every write takes two requests. First loadUserToken
 * fetches a value for the stored phone; then updateSuccessjson hashes the stored password with
 * that value into token and dispatches on commentIndex to the matching like, reply or submit call.
 * Each write response shows the server message; on success it resets paging, reloads the list and
 * sets result 333. commentIndex is the shared mode that onClick, the adapter listeners and the
 * responses all read and reset.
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
import com.melsarix.framework.net.request.HttpRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.adapter.CommentAdapter;
import com.taldanix.hjsfdemo.lin.model.BookComment;
import com.taldanix.hjsfdemo.lin.model.CommentReply;
import com.taldanix.hjsfdemo.lin.constant.ApiUrls;
import com.taldanix.hjsfdemo.lin.publicclass.HashUtil;
import com.taldanix.hjsfdemo.lin.publicclass.ResponseParser;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 推荐书评
 */
public class PushBookCommonActivity extends PublicDisplayActivity implements View.OnClickListener {

    public PullRefreshHelper refreshHelper;
    public PullToRefreshLayout refreshLayout;
    private PullableListView commentList;
    EditText commentInput;
    private ImageView sendButton;
    CommentAdapter commentAdapter;
    private List<BookComment> comments;

    /**
     * Each id records the latest request of its kind so updateSuccessjson can route the response.
     * All of them start empty.
     */
    private String tokenRequestId = "";// 验证用户登录
    private String commentRequestId = "";
    private String likeRequestId = "";// 点赞
    private String replyRequestId = "";// 回复

    private String draftText = "";
    private String draftContent = "";
    private String token = "";
    /**
     * commentId is the target in mode 2 and replyToCommentId the target in mode 3. Both are
     * package-private, so other classes in this package can set them.
     */
    String commentId = "";
    String replyToCommentId = "";// 追回复的id
    private String recommendId = "";
    /**
     * The comment id sent by likeComment. It is also package-private.
     */
    String supportCommentId = "";
    /**
     * The text actually sent, after onClick strips any reply prefix. It is cleared after a
     * successful reply or comment.
     */
    private String content = "";// 评论内容
    /**
     * Used only as the adapter index whose like count is bumped after a successful like. List
     * paging uses the inherited PP instead.
     */
    int commentPage = 0;
    int replyCommentIndex = 0;// 被回复的评论位置
    /**
     * Mode values as the code dispatches them: 0 top-level comment, 1 like, 2 reply posted with
     * commentId, 3 reply posted with replyToCommentId. Any list response resets it to 0.
     */
    int commentIndex = 0;// 用来标记模式是评论、点赞、回复

    /**
     * Together with replyIndex, selects the reply whose user name forms the expected prefix in
     * mode 2.
     */
    int parentCommentIndex = 0;// 回复的父对象
    int replyIndex = 0;// 回复的子对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_book_common);

        final Intent intent = getIntent();
        // Sent with every list load and every top-level comment. It is null if the launching
        // intent lacks "m_id".
        recommendId = intent.getStringExtra("m_id");
        initViews();

        loadComments();
    }

    private void initViews() {
        DisplayHelper.init(this);
        addAectionhead(this, "返回", "推荐书评", null);

        commentInput = (EditText) initFvById(this, R.id.comment_input);
        sendButton = (ImageView) initFvById(this, R.id.send_button);
        sendButton.setOnClickListener(this);

        commentList = (PullableListView) initFvById(this, R.id.contentView);
        commentAdapter = new CommentAdapter(this);
        commentList.setAdapter(commentAdapter);
        refreshHelper = new PullRefreshHelper();
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new CommentRefreshListener(this));

        commentAdapter.setCommentClickListener(new CommentItemClickListener(this));
        commentAdapter.setActionListener(new CommentActionListener(this));
        commentAdapter.setReplyListener(new CommentReplyListener(this));
    }

    final void loadComments() {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("m_recommend_id", recommendId));
        // Pages by the inherited PP, 12 comments at a time. bindComments replaces the list when PP
        // is 1 and appends otherwise.
        params.add(new BasicNameValuePair("m_page", PP + ""));
        params.add(new BasicNameValuePair("m_count", "12"));
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.RECOMMEND_COMMENTS);
        commentRequestId = launchRequest(request, this);
    }

    /**
     * Sends the stored "phone" value, or an empty string when none is stored. The response to this
     * request is what completes the token in updateSuccessjson.
     */
    final void loadUserToken() {
        List<BasicNameValuePair> params1 = new ArrayList<>();
        params1.add(new BasicNameValuePair("m_account", sp.getString("phone", "")));
        request = new HttpRequest();
        request.setParams(params1);
        request.setUrl(ApiUrls.USER_TOKEN);
        tokenRequestId = launchRequest(request, this);
    }// 验证用户登录

    private void likeComment() {// 点赞评论
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("m_token", token));
        params.add(new BasicNameValuePair("m_comment_id", supportCommentId));
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.LIKE_COMMENT);
        likeRequestId = launchRequest(request, this);
    }

    private void replyToComment() {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("m_token", token));
        params.add(new BasicNameValuePair("m_comment_id", commentId));
        params.add(new BasicNameValuePair("m_content", content));
        request = new HttpRequest();
        request.setParams(params);
        request.setUrl(ApiUrls.REPLY_COMMENT);
        replyRequestId = launchRequest(request, this);
    }// 回复评论

    private void submitComment() {
        final List<BasicNameValuePair> params1 = new ArrayList<>();
        params1.add(new BasicNameValuePair("m_token", token));
        params1.add(new BasicNameValuePair("m_recommend_id", recommendId));
        params1.add(new BasicNameValuePair("m_content", content));
        request = new HttpRequest();
        request.setParams(params1);
        request.setUrl(ApiUrls.ADD_RECOMMEND_COMMENT);
        // Its id goes into replyRequestId, so a top-level comment's response is handled by the
        // same branch as replies.
        replyRequestId = launchRequest(request, this);
    }

    private void replyToReply() {
        final List<BasicNameValuePair> params2 = new ArrayList<>();
        params2.add(new BasicNameValuePair("m_token", token));
        params2.add(new BasicNameValuePair("m_comment_id", replyToCommentId));
        params2.add(new BasicNameValuePair("m_content", content));
        request = new HttpRequest();
        request.setParams(params2);
        request.setUrl(ApiUrls.REPLY_COMMENT);
        // Uses the same endpoint as replyToComment. The two differ only in which stored id they
        // target.
        replyRequestId = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String requestId, String json) {
        Log.i("------111---->>json>>", json);
        if (commentRequestId.equals(requestId)) {
            // Also reset here, so a list reload after any write leaves the screen in top-level
            // mode.
            commentIndex = 0;
            comments = new BookComment().parseList(json);
            bindComments();

        } else if (tokenRequestId.equals(requestId)) {
            String psw = ResponseParser.parseData(json, this);
            // The token is rebuilt on every send from the stored "mypsw" value and this response.
            // Only then is the write request launched, so the write always follows the token
            // request.
            token = HashUtil.hash(sp.getString("mypsw", "") + psw);

            // Any value other than 1, 2 or 3 posts a top-level comment.
            if (commentIndex == 1) {// 点赞
                likeComment();

            } else if (commentIndex == 2) {// 回复别人的回复
                replyToComment();

            } else if (commentIndex == 3) {// 回复评论
                replyToReply();
            } else {// 顶级评论
                submitComment();

            }

        } else if (likeRequestId.equals(requestId)) {// 点赞评论
            commentIndex = 0;// 点赞完重置模式
            String result = ResponseParser.parseResult(json, this);
            String message = ResponseParser.parseMessage(json, this);
            // Only this exact server message gets the login prompt. Any other message is shown as
            // returned.
            if ("token不存在！".equals(message)) {
                ToastUtil.show(this, "书友尚未登录,请先登录~");
            } else {
                ToastUtil.show(this, message);
            }
            if (result.equals("true")) {
                // getLikeCount must hold a decimal integer; for example, "4" becomes "5". The list
                // is then reloaded from page 1, and that reload replaces the list.
                commentAdapter.getData().get(commentPage).setLikeCount("" + (Integer.valueOf(commentAdapter.getData().get(commentPage).getLikeCount()) + 1));// 点赞数即时加一
                PP = 1;
                loadComments();
                // Result 333 is set on each successful like or post, so the launching screen
                // receives it when this one finishes.
                setResult(333, new Intent());
            }
        } else if (replyRequestId.equals(requestId)) {// 回复评论
            commentIndex = 0;// 回复完重置模式
            String result = ResponseParser.parseResult(json, this);
            String message = ResponseParser.parseMessage(json, this);
            if ("token不存在！".equals(message)) {
                ToastUtil.show(this, "书友尚未登录,请先登录~");
            } else {
                ToastUtil.show(this, message);
            }
            if (result.equals("true")) {
                // Clearing both the input and content keeps the same text from being resent on the
                // next tap.
                commentInput.setText("");// 清空编辑框内容
                content = "";
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hide the keyboard whatever its current state.
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                PP = 1;
                loadComments();
                setResult(333, new Intent());
            }
        }
    }

    private void bindComments() {
        // PP must be 1 after any write, which the response branches ensure before they call
        // loadComments.
        if (PP == 1) {
            commentAdapter.setData(comments);
        } else {
            commentAdapter.addData(comments);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button:// 发送评论
                // 回复别人的回复
                if (commentIndex == 2) {
                    // Example: for user name "Tom" the prefix is "回复@Tom:", which is 7 characters.
                    // The input "回复@Tom:hi" is longer, matches the prefix, and sends "hi" in mode
                    // 2.
                    String startString = "回复@" + commentAdapter.getData().get(parentCommentIndex).getReplies().get(replyIndex).getUserName() + ":";// 对谁回复的开头内容
                    String text = commentInput.getText().toString();// 获取到编辑框的文本
                    // Input no longer than the prefix, or input with a different start, switches
                    // to mode 0 and sends the whole text as a top-level comment.
                    if (text.length() > startString.length()) {
                        String match = text.substring(0, startString.length());// 编辑框截取的开头文本
                        if (startString.equals(match)) {// 如果开头内容跟编辑框的内容一致,则说明是回复别人的回复
                            commentIndex = 2;// 设置评论模式为回复别人的回复
                            content = text.substring(startString.length());
                        } else {
                            commentIndex = 0;// 设置评论模式为顶级评论
                            content = commentInput.getText().toString();
                        }
                    } else {
                        commentIndex = 0;// 设置评论模式为顶级评论
                        content = commentInput.getText().toString();
                    }
                } else if (commentIndex == 3) {// 回复评论
                    // The same check for mode 3, with the prefix built from the comment at
                    // replyCommentIndex.
                    String startString = "回复@" + commentAdapter.getData().get(replyCommentIndex).getUserName() + ":";// 对谁回复的开头内容
                    String text = commentInput.getText().toString();// 获取到编辑框的文本
                    if (text.length() > startString.length()) {
                        String match = text.substring(0, startString.length());// 编辑框截取的开头文本
                        if (startString.equals(match)) {// 如果开头内容跟编辑框的内容一致,则说明是回复评论
                            commentIndex = 3;// 设置评论模式为回复评论
                            content = text.substring(startString.length());
                        } else {
                            commentIndex = 0;// 设置评论模式为顶级评论
                            content = commentInput.getText().toString();
                        }
                    } else {
                        commentIndex = 0;// 设置评论模式为顶级评论
                        content = commentInput.getText().toString();
                    }
                } else if (commentIndex == 0) {// 顶级评论
                    content = commentInput.getText().toString();
                }
                // An empty content stops here with a toast, so no token request is made.
                if (content.length() != 0) {
                    loadUserToken();// 验证用户是否登录
                } else {
                    ToastUtil.show(this, "评论不能为空~");
                }
                break;
        }
    }


}
