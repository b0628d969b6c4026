/*
 * Lets a signed-in user rate and review a merchant with an overall score, three sub-ratings, a
 * title and a body. On creation the activity binds its views and then restores any saved draft for
 * the same id into them. It also records the starting state in inCont. setParameters reads the
 * widgets back into the shared fields and into draftCont. submit posts those fields over HTTP, and
 * checkPost turns the JSON reply into a success or failure message. Returning from request code 14
 * re-runs submit once login data exists.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.vo.DraftBean;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentMerchAct extends CommentBase{
    private CommentMerchAct mthis = this;
    private EditText etTitle;
    private EditText etContent;
    private RatingBar ratingBar;
    private RatingBar rating_ctkw;
    private RatingBar rating_ctfw;
    private RatingBar rating_ctqf;
    /**
     * Sent as the last argument of commentMerch; nothing in this class changes it from "0".
     */
    private String avgCost = "0";
    private String food;
    private String service;
    private String atmosphere;
    private String[] paraRate;
    
    /**
     * Set whenever name is non-null; it only adds the review_from_draft analytics event after a
     * successful post.
     */
    boolean isDrafts=false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 登录返回后重新提交
        if (requestCode == 14)
        {
            // When login data is still null after the login screen returns, nothing happens and
            // the form stays as it was.
            if (AppUtil.getLoginData()!=null)
            {
                submit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_merch);

        // initLayout has to run first, because initParameters writes restored draft values
        // straight into the rating bars and text fields that it looks up.
        initLayout();
        initParameters();
        ViewUtil.setTitle(mthis, "点评：" + name);
    }

    private void initParameters()
    {
        type = "merchant";
        // 从草稿进入
        if (name != null) {
            isDrafts=true;
        }

        DraftBean bean = ComSer.getInstance().getDraftData(mthis, id);
        if (bean != null)
        {
            title = bean.getTitle();
            content = bean.getContent();
            inRate = bean.getRate();
            if (!TextUtils.isEmpty(inRate))
            {
                // Example: "4.0,3.5,5.0,2.0" sets the overall bar to 4.0, rating_ctkw to 3.5,
                // rating_ctfw to 5.0 and rating_ctqf to 2.0. A shorter string leaves the later
                // bars untouched. A non-numeric part makes Float.parseFloat throw.
                paraRate = inRate.split(",");
                if (paraRate.length > 0 && paraRate[0] != null)
                {
                    rate = paraRate[0];
                    ratingBar.setRating(Float.parseFloat(rate));
                }
                if (paraRate.length > 1 && paraRate[1] != null)
                {
                    food = paraRate[1];
                    rating_ctkw.setRating(Float.parseFloat(food));
                }
                if (paraRate.length > 2 && paraRate[2] != null)
                {
                    service = paraRate[2];
                    rating_ctfw.setRating(Float.parseFloat(service));
                }
                if (paraRate.length > 3 && paraRate[3] != null)
                {
                    atmosphere = paraRate[3];
                    rating_ctqf.setRating(Float.parseFloat(atmosphere));
                }
            }
            if (!TextUtils.isEmpty(title))
            {
                etTitle.setText(title);
            }
            if (!TextUtils.isEmpty(content))
            {
                etContent.setText(content);
            }
            
        }

        if (inRate == null)
        {
            // Four zeros, in the form String.valueOf(float) gives, so that inCont has the same
            // shape as the draftCont that setParameters builds; both use the same field order and
            // /; separator.
            inRate = "0.0,0.0,0.0,0.0";
        }
        inCont = id + "/;" + name + "/;" + title + "/;" + content + "/;"
                + inRate + "/;" + wDate;
        
        // Reached when there is no draft rate or the saved overall rate was 0.
        if (ratingBar.getRating()==0)
        {
            isChange=true;
        }
    }

    private void initLayout()
    {
        etTitle = (EditText) findViewById(R.id.com_merch_title);
        etContent = (EditText) findViewById(R.id.com_merch_content);

        Button butSave = (Button) findViewById(R.id.comm_merch_save);
        butSave.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                saveDraft();
            }
        });

        Button butSubmit = (Button) findViewById(R.id.comm_merch_submit);
        butSubmit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                submit();
            }
        });

        ratingBar = (RatingBar) findViewById(R.id.com_dp_rb);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            public void onRatingChanged(RatingBar ratingBar, float rating,
                    boolean fromUser)
            {
                if (ratingBar.getRating() > 0)
                {
                    RelativeLayout rl = (RelativeLayout) findViewById(R.id.com_sight_title_rl2);
                    TextView title=(TextView) findViewById(R.id.com_main_title3);
                    int center=rl.getWidth()/2;
                    // The (int) cast drops a half star, so a rating of 3.5 passes 3. The hint is
                    // placed at half the width of the title row.
                    showToast(title, (int) rating, center);// 悬浮小提示
                }
            }
        });
        rating_ctkw = (RatingBar) findViewById(R.id.com_merch_rat_ctkw);
        rating_ctfw = (RatingBar) findViewById(R.id.com_merch_rat_ctfw);
        rating_ctqf = (RatingBar) findViewById(R.id.com_merch_rat_ctqf);
    }

    @Override
    public void submit()
    {
        super.submit();
        // isOk is read after super.submit() returns; when it is false, no request is sent.
        if (isOk)
        {
            ViewUtil.showLoading(mthis, "提交中,请稍候...");
            // Each rating is cut to its first character, so "4.5" becomes "4" and "0.0" becomes
            // "0", and only whole stars are sent. food, service and atmosphere are filled by
            // setParameters or by a restored draft.
            Plugin.getHttp4CityGuide().commentMerch(new IDataEvent<String>()
            {

                @Override
                public void onProcessFinish(int what, String entity)
                {
                    checkPost(entity);
                }
            }, id, title, content, rate.substring(0, 1), token, food.substring(0, 1),service.substring(0, 1), atmosphere.substring(0, 1), avgCost);
        }
    }
    
    @Override
    public void saveDraft()
    {
        MobclickAgent.onEvent(this,"merch_review_draft_saved");
        super.saveDraft();
    }

    @Override
    public void setParameters()
    {
        title = etTitle.getText().toString().trim();
        content = etContent.getText().toString().trim();
        rate = String.valueOf(ratingBar.getRating());
        token = AppUtil.getLoginData();
        if (!TextUtils.isEmpty(token))
        {
            // The split is on a literal pipe. For "abc|Tom|x", nickname becomes "Tom"; with only
            // one part, nickname keeps its old value.
            String[] tokenParts = token.split("\\|");
            if (tokenParts.length > 1)
                nickname = tokenParts[1];
        }
        
        food = String.valueOf(rating_ctkw.getRating());
        service = String.valueOf(rating_ctfw.getRating());
        atmosphere = String.valueOf(rating_ctqf.getRating());
        
        // The four ratings share one /; field as a comma list, for example "4.0,3.5,5.0,2.0",
        // which is the form initParameters splits when it restores a draft.
        draftCont = id + "/;" + name + "/;" + title + "/;" + content + "/;"
                + rate + "," + food + "," + service + "," + atmosphere + "/;" + wDate;
    }

    private void checkPost(String str)
    {
        // Closed on every reply. An empty reply then shows no message at all.
        ViewUtil.closeLoading(mthis);
        if (!TextUtils.isEmpty(str))
        {
            JSONObject jsonObject;
            try
            {
                jsonObject = new JSONObject(str);
                // getBoolean throws JSONException when Success is missing or cannot be read as a
                // boolean; the catch then shows the generic network error.
                boolean isOK = jsonObject.getBoolean("Success");
                if (isOK)
                {
                    showSuccess();

                    MobclickAgent.onEvent(this, "merch_review_submit_succeed");
                    if (isDrafts) {
                        MobclickAgent.onEvent(this, "review_from_draft");
                    }
                    
                }
                else
                {
                    String msg = jsonObject.getString("Message");
                    showFail(msg);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                showFail("网络错误，请稍后再试");
            }
        }
    }

    @Override
    protected String getPageName() {
        return "merchreview";
    }
}
