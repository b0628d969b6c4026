/*
 * Hotel detail screen that fills ResourceInfo's layout slots with hotel-specific sections.
 * initExtraInfo runs them in a fixed order. The type and price row goes into comment_layout3, then
 * the review button is wired, and the rank and review summary go into comment_layout4. The intro
 * goes into comment_layout6, the facility grid into bottom_layout, and last the booking button
 * state is set. Each section reads the passed Hotel and the inherited sourceIndex, and the rank
 * summary, review button, facility screen and booking button each open or lead to other screens.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.adapter.HotelFacAdapter;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.vo.Hotel;
import com.renvivik.mobile.cityguide.vo.Resource;
import com.renvivik.mobile.cityguide.vo.Source;

public class DetHotel extends ResourceInfo
{

    protected void initExtraInfo(Source source)
    {

        // The source must really be a Hotel; any other Resource makes the cast throw
        // ClassCastException.
        Resource resource = (Resource) source;

        final Hotel hotel = (Hotel) resource;
        setPhone(hotel.getTruephone());

        showHotelType(hotel);

        showComment();

        showRateList(resource, hotel.getRate().getId());

        showSummary(hotel);

        showFacility();

        showButChange(hotel);

    }

    /**
     * 加载基本信息
     * 
     * @param hotel
     */
    private void showHotelType(Hotel hotel)
    {

        // The shared type-item layout is reused here, with the flavour text and the first rating
        // bar hidden and the star rating shown on small_ratingbar_2.
        View hotType = LayoutInflater.from(mthis).inflate(
                R.layout.resource_detail_type_item, null);

        LinearLayout item3 = (LinearLayout) findViewById(R.id.comment_layout3);

        item3.addView(hotType);

        ((TextView) hotType.findViewById(R.id.textViewFlavor)).setVisibility(View.GONE);
        ((TextView) hotType.findViewById(R.id.tvType)).setText("每间/夜：");
        ((TextView) hotType.findViewById(R.id.starTx)).setText(sourceIndex
                .getTypeNames());
        ((ImageView) hotType.findViewById(R.id.imageType))
                .setImageResource(R.drawable.ahead_hotel);

        RatingBar rb_star;

        rb_star = (RatingBar) hotType.findViewById(R.id.small_ratingbar);
        rb_star.setVisibility(View.GONE);

        rb_star = (RatingBar) hotType.findViewById(R.id.small_ratingbar_2);
        float score = sourceIndex.getStar();
        rb_star.setRating(score);
        rb_star.setVisibility(View.VISIBLE);

        TextView priceTv = (TextView) hotType.findViewById(R.id.priceTv);
        // Prices are shown only when they are not flagged as fake and at least one bound is
        // non-zero; otherwise "-" is shown.
        if (!hotel.isFakePrice()
                && (hotel.getMinPrice() != 0 || hotel.getMaxPrice() != 0))
        {
            // Different bounds show a range, such as currency+"100 - "+currency+"300". Equal
            // bounds show a single price. The (int) casts drop any fraction, so 199.9 shows as
            // 199.
            if (hotel.getMinPrice() != hotel.getMaxPrice())
            {
                priceTv.setText(sourceIndex.getCurrency()
                        + Integer.toString((int) hotel.getMinPrice()) + " - "
                        + sourceIndex.getCurrency()
                        + Integer.toString((int) hotel.getMaxPrice()));
            }
            else
            {
                priceTv.setText(sourceIndex.getCurrency()
                        + Integer.toString((int) hotel.getMinPrice()));
            }
        }
        else
        {
            priceTv.setText("-");
        }
    }

    /**
     * 点评数据信息加载 并且展示
     * 
     * @param resource
     */
    private void showRateList(Resource resource, Integer id)
    {
        // The rank and review block is added only when commCount is non-zero. Its texts read, for
        // example, 第3名, 120家<city>酒店 and 45条点评.
        if (commCount!=0) {
            View rateView = LayoutInflater.from(mthis).inflate(
                    R.layout.resource_review_item, null);

            LinearLayout item4 = (LinearLayout) findViewById(R.id.comment_layout4);

            item4.addView(rateView);

            ((TextView) rateView.findViewById(R.id.tvRank)).setText("第"
                    + resource.getOrder() + "名  ");
            ((TextView) rateView.findViewById(R.id.totalTx)).setText(TempContent
                    .getCity().getHotelCount().toString()
                    + "家"
                    + TempContent.getCityName()
                    + "酒店");
            ((TextView) rateView.findViewById(R.id.rateCountTx))
                    .setText(sourceIndex.getCommentCount() + "条点评");

            // Loading and drawing the individual review rows is left to ComSer, which is given the
            // inflated view, daoHolder, sourceIndex and the rate id.
            ComSer.getInstance().showRateList(mthis, rateView, daoHolder,
                    sourceIndex, id);
        }

    }

    private void showComment()
    {
        // initComment runs before butComment is given its click handler.
        initComment();

        butComment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent myIntent = new Intent(DetHotel.this,
                        CommentHotelAct.class);
                // The id is passed as a String ("" + id) together with the name. Request code 16
                // identifies the reply in onActivityResult.
                myIntent.putExtra("id", "" + tempResource.getId());
                myIntent.putExtra("name", tempResource.getName());
                DetHotel.this.startActivityForResult(myIntent, 16);
            }
        });
    }

    private void showSummary(Hotel hotel)
    {

        if (!TextUtils.isEmpty(hotel.getIntro()))
        {
            View sumView = LayoutInflater.from(mthis).inflate(
                    R.layout.resource_summary_item, null);

            LinearLayout item6 = (LinearLayout) findViewById(R.id.comment_layout6);

            item6.addView(sumView);
            ((TextView) sumView.findViewById(R.id.titleInfoTV)).setText("酒店介绍");
            ((TextView) sumView.findViewById(R.id.infoTX))
                    .setText(hotel.getIntro());
        }
    }

    private void showFacility()
    {

        if (sourceIndex.getFacilities() != null)
        {
            final View facView = LayoutInflater.from(mthis).inflate(
                    R.layout.hotel_detail_facility_item, null);

            LinearLayout bottomLay = (LinearLayout) findViewById(R.id.bottom_layout);
            bottomLay.addView(facView);

            // A comma list such as "wifi,pool,gym" gives three entries. An empty string still
            // gives one empty entry, because "".split(",") returns an array of length 1.
            final String[] facData = sourceIndex.getFacilities().split(",");

            GridView gvFac = (GridView) facView.findViewById(R.id.gvFac);
            // The grid is at most 8 columns wide: 5 facilities give 5 columns, and 12 give 8
            // columns over two rows.
            if (facData.length <= 8)
            {
                gvFac.setNumColumns(facData.length);
            }
            else
            {
                gvFac.setNumColumns(8);
            }

            HotelFacAdapter facAdapter = new HotelFacAdapter(mthis, facData);
            gvFac.setAdapter(facAdapter);
            // ColorDrawable(0) is fully transparent, so tapping a cell shows no highlight.
            gvFac.setSelector(new ColorDrawable(0));

            final View.OnClickListener listener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(mthis, DetailFaclitity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("HotelFacility", facData);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            };
            facView.setOnClickListener(listener);
            gvFac.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id)
                {
                    // Tapping a cell or the section itself opens the same facility screen with the
                    // full array under "HotelFacility".
                    listener.onClick(view);
                }
            });
        }
    }

    private void showButChange(Hotel hotel)
    {
        boolean isBooking = hotel.isCtripbooking();
        // When the hotel's booking flag is false, the booking button is greyed and disabled; when
        // it is true, the button is left as the base layout set it.
        if (isBooking == false)
        {
            booking.setBackgroundResource(R.drawable.but_det_booking_11);
            booking.setEnabled(false);
        }

    }
    
    @Override
    protected String getPageName() {
        return "hotel_detail";
    }
}
