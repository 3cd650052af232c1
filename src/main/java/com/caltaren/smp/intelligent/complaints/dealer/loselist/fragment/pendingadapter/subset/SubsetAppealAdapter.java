/*
 * Shows one row per MissList item with an optional image, a numbered reason with a colored label,
 * an optional remark and an appeal button. Before the parent attaches this adapter, it sets the
 * status, time, string and listener. Binding reads mStatus, mTime and mString to decide whether
 * the button is hidden or greyed out as past its date. The holder constructor reads mString to
 * choose the button's text and look. Clicks on the image or the button pass the item at the
 * position stored in the row tag to the listener. Two static helpers normalise full-width
 * characters and punctuation.
 */
package com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.pendingadapter.subset;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.model.consultant.comlaints.MissList;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.utils.IsEmpty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubsetAppealAdapter extends RecyclerView.Adapter<SubsetAppealAdapter.MyViewHolder> {
    /**
     * Item list from the constructor. It is indexed by adapter position while binding and by the
     * row tag on click.
     */
    private List<MissList> missList;
    private Context mContext;
    /**
     * Each holder receives this listener at creation and keeps its own copy. A listener set later
     * therefore only affects holders created afterwards.
     */
    private ItemClickDataListener mItemClickDataListener;
    //申诉状态
    private String mStatus;
    //申诉时间
    private String mTime;
    /**
     * Read in two places. The holder constructor changes the button when it is empty, and binding
     * greys out a past-date button only when it is not empty.
     */
    private String mString;

    public SubsetAppealAdapter(List<MissList> missLists) {
        missList = missLists;
    }

    public void setItemClickDataListener(ItemClickDataListener listener) {
        this.mItemClickDataListener = listener;
    }

    @Override
    public int getItemCount() {
        return missList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // These position tags use the app_name id as their key. The click handler reads the plain
        // itemView tag set further down instead.
        holder.mButton.setTag(R.string.app_name, position);
        holder.mImageView.setTag(R.string.app_name, position);
        String url = missList.get(position).getMissFiles();


        if (!IsEmpty.string(missList.get(position).getMissFiles())) {
            holder.mImageView.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadFromUrl(mContext, missList.get(position).getMissFiles(), holder.mImageView);
            // Urls ending in g or G, such as .jpg or .png, get no foreground, while any other
            // ending gets the layer_list_player drawable. The else branch clears the foreground so
            // a recycled holder does not keep an earlier row's drawable.
            if (!url.endsWith("g") && !url.endsWith("G")) {
                holder.mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.layer_list_player));
            } else {
                holder.mFrameLayout.setForeground(null);
            }
        } else {
            holder.mImageView.setVisibility(View.GONE);
        }

        //加载失分原因
        String text = String.format(mContext.getResources().getString(R.string.lose_point), String.valueOf(position + 1)) + " " + missList.get(position).getMissName();
        // The label span runs from the first occurrence of the literal character through the first
        // colon inclusive.
        int start = text.indexOf("失");
        int end = text.indexOf(":") + 1;
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lose_score)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTextView.setText(style);
        holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.cms_white));

        //判断用户所传备注是否为空
        if (!IsEmpty.string(missList.get(position).getMissRemark())) {
            holder.mRemarkLayout.setVisibility(View.VISIBLE);
            // The remark resource text is followed directly by the remark, with no space between
            // them.
            String remarkText = String.format(mContext.getResources().getString(R.string.remark)) + missList.get(position).getMissRemark();
            int start1 = remarkText.indexOf("备");
            int end1 = remarkText.indexOf(":") + 1;
            SpannableStringBuilder style1 = new SpannableStringBuilder(remarkText);
            style1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lose_score)), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTextView1.setTextColor(mContext.getResources().getColor(R.color.cms_white));
            holder.mTextView1.setText(style1);
        } else {
            holder.mRemarkLayout.setVisibility(View.GONE);

        }

        //获取到所点击item
        holder.itemView.setTag(position);

        // When hasRead equals the literal, a second span in another color is added over the same
        // label range, and the rest of the text turns grey.
        if (missList.get(position).getHasRead().equals("是")) {
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lose_score1)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTextView.setText(style);
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.light_line_gray));

        }


        // When the status equals the literal, the button is hidden. Otherwise this method leaves
        // the button's visibility unchanged.
        if (mStatus.equals("不可申诉")) {
            holder.mButton.setVisibility(View.GONE);
        } else {

            // Parses mTime as a date at midnight. If parsing fails, mDate becomes null and the
            // date check below is skipped.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                mDate = format.parse(mTime);
            } catch (ParseException e) {
                mDate = null;
                e.printStackTrace();
            }
            // Today is formatted and parsed back to get today's midnight, so the comparison works
            // by whole days. A time equal to today is not earlier, so only days strictly before
            // today count.
            Date curDate = new Date(System.currentTimeMillis());
            String str = (new SimpleDateFormat("yyyy-MM-dd")).format(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                curDate = sdf.parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The button is made unclickable and greyed out only when the parsed date is before
            // today and mString is not empty.
            if (mDate != null && curDate.getTime() > mDate.getTime() && !IsEmpty.string(mString)) {
                holder.mButton.setClickable(false);
                holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.guoqi_buton));
                holder.mButton.setTextColor(mContext.getResources().getColor(R.color.lose_score1));
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context saved here is also used by the holder constructor called next, which needs
        // it when mString is empty.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_subsetappeal, parent, false);
        return new MyViewHolder(view, mItemClickDataListener);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImageView;                                               //图片展示
        private TextView mTextView;                                                 //失分详细原因
        private Button mButton;                                                     //申诉按钮
        private TextView mTextView1;                                                //备注
        private LinearLayout mRemarkLayout;
        private ItemClickDataListener<MissList> mClickDataListener;
        private FrameLayout mFrameLayout;

        public MyViewHolder(View view, ItemClickDataListener<MissList> listener) {
            super(view);
            mClickDataListener = listener;
            mTextView = (TextView) view.findViewById(R.id.tv_lose_score);
            mTextView1 = (TextView) view.findViewById(R.id.tv_sub_remark);
            mImageView = (ImageView) view.findViewById(R.id.iv_lose_image);
            mImageView.setOnClickListener(this);
            mFrameLayout = (FrameLayout) view.findViewById(R.id.photo_framelayout);
            mRemarkLayout = (LinearLayout) view.findViewById(R.id.layout_remarak);
            mButton = (Button) view.findViewById(R.id.bt_lose);

            // Checked once per holder at creation, using the value mString has at that moment.
            if (IsEmpty.string(mString)) {
                mButton.setText("已申诉");
                mButton.setTextColor(mContext.getResources().getColor(R.color.complaints_button));
                mButton.setBackground(mContext.getResources().getDrawable(R.drawable.complaints_button));
            }

            mButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_lose_image:
                    if (mClickDataListener != null) {
                        // The item comes from the itemView tag set during binding. Both cases
                        // report the same item, and the listener tells them apart by the view
                        // passed in.
                        mClickDataListener.OnItemClick(view, missList.get((Integer) itemView.getTag()));
                    }
                    break;
                case R.id.bt_lose:
                    if (mClickDataListener != null) {
                        mClickDataListener.OnItemClick(view, missList.get((Integer) itemView.getTag()));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 转半角的函数(DBC case)
     * <p/>
     * 全角空格为12288，半角空格为32
     * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
     *
     * @param input 任意字符串
     * @return 半角字符串
     */
    public static String ToDBC(String input) {
        // For example, a full-width "！" (65281) minus 65248 gives 33, the ASCII "!", and 12288
        // becomes 32. All other characters are left unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;

                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public static String stringFilter(String str) {
        // Maps four full-width punctuation marks to ASCII, then deletes 『 and 』 and trims leading
        // and trailing whitespace.
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":");//替换中文标号
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    /**
     * Holds the last parsed mTime. It is reassigned on each bind where the button is not hidden.
     */
    private Date mDate;

    public void setString(String string) {
        this.mString = string;
    }

}
