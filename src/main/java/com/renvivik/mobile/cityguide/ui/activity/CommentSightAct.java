/*
 * Lets a signed-in user rate and review a sight with a single star rating, a title and a body.
 * onCreate binds the views and then restores a saved draft for this id, keeping the initial state
 * in inCont. setParameters copies the widgets into the shared fields and draftCont. submit posts
 * them with commentSight, and checkPost shows success or the server's message. Coming back from
 * request code 14 resubmits once login data is present.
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

public class CommentSightAct extends CommentBase
{
    private CommentSightAct mthis = this;
    private EditText etTitle;
    private EditText etContent;
    private RatingBar ratingBar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 登录返回后重新提交
        if (requestCode == 14)
        {
            // Resubmits only when login data now exists; otherwise the form is left as it is.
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
        setContentView(R.layout.comment_sight);
        // Must come before initParameters, which fills etTitle, etContent and ratingBar with draft
        // values.
        initLayout();
        initParameters();
        ViewUtil.setTitle(mthis, "点评：" + name);
    }

    private void initParameters()
    {
        type = "sight";
        DraftBean bean = ComSer.getInstance().getDraftData(mthis, id);
        if (bean != null)
        {
            title = bean.getTitle();
            title=title.trim();
            content = bean.getContent();
            content=content.trim();
            inRate = bean.getRate();
            // Only the first comma-separated part is used, so the plain "4.0" that setParameters
            // writes restores a 4.0 rating.
            if (inRate!=null && inRate.length()>0)
            {
                String[] paraRate = inRate.split(",");
                if (paraRate.length > 0 && paraRate[0] != null)
                {
                    rate = paraRate[0];
                }
                ratingBar.setRating(Float.parseFloat(rate));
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
            // A single "0.0" matches the one-rating draftCont form, so inCont has the same shape
            // as a draft of an untouched form.
            inRate = "0.0";
        }
        
        inCont = id + "/;" + name + "/;" + title + "/;" + content + "/;"
                + inRate + "/;" + wDate;

        // True when there was no draft rate or the saved rate was 0.
        if (ratingBar.getRating()==0)
        {
            isChange=true;
        }
    }

    private void initLayout()
    {
        etTitle = (EditText) findViewById(R.id.com_sight_title);
        etContent = (EditText) findViewById(R.id.com_sight_content);
        Button butSave = (Button) findViewById(R.id.comm_sight_save);
        butSave.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                saveDraft();
            }
        });

        Button butSubmit = (Button) findViewById(R.id.comm_sight_submit);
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
                    // The cast truncates, so 2.5 stars passes 2. The hint is centred on half the
                    // width of the title row.
                    showToast(title, (int) rating, center);// 悬浮小提示
                }
            }
        });
    }

    @Override
    public void submit()
    {
        super.submit();
        // isOk is read after the base submit returns; when it is false, nothing is sent.
        if (isOk)
        {
            ViewUtil.showLoading(mthis, "提交中,请稍候...");
            // rate.substring(0, 1) keeps only the first character, so "3.5" is sent as "3" and
            // only whole stars reach the server.
            Plugin.getHttp4CityGuide().commentSight(new IDataEvent<String>()
            {

                @Override
                public void onProcessFinish(int what, String entity)
                {
                    checkPost(entity);
                }
            }, id, title, content, rate.substring(0, 1), token);
        }

    }

    @Override
    public void saveDraft()
    {
        // The analytics event is logged before the base class saves the draft.
        MobclickAgent.onEvent(this,"sight_review_draft_saved");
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
            // Split on a literal pipe; the second part becomes nickname, so "abc|Ann" gives "Ann".
            // A token without a pipe leaves nickname unchanged.
            String[] tokenParts = token.split("\\|");
            if (tokenParts.length > 1)
                nickname = tokenParts[1];
        }
        // Fields are id, name, title, content, rate and wDate joined by /;. This is the same
        // layout initParameters gives inCont.
        draftCont = id + "/;" + name + "/;" + title + "/;" + content + "/;"
                + rate + "/;" + wDate;
    }

    private void checkPost(String str)
    {
        // The loading dialog closes first on every path; an empty reply shows nothing further.
        ViewUtil.closeLoading(mthis);
        if (!TextUtils.isEmpty(str))
        {
            JSONObject jsonObject;
            try
            {
                jsonObject = new JSONObject(str);
                // A missing or non-boolean Success throws JSONException and shows the generic
                // network error instead.
                boolean isOK = jsonObject.getBoolean("Success");
                if (isOK)
                {
                    showSuccess();
                    MobclickAgent.onEvent(this, "sight_review_submit_succeed");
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
        return "sightreview";
    }
}
