/*
 * Replaces bracketed tokens in a SpannableString with drawable image spans. One shared instance
 * holds the application context and a token-to-drawable table. initRes builds that table from a
 * string-array resource whose items read "drawableName,token". setTextIcon then scans the text,
 * looks each token up in the table and attaches an ImageSpan sized by getImageSpan. initRes must
 * run before setTextIcon, because mData starts null and setTextIcon loops over it.
 */
package com.bellalia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.bellalia.bean.home.TextIconBen;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextIconUtil {

    private static Context mContext;
    private static TextIconUtil util =  null;
    
    //图片表情数据，需调用initRes进行初始化，样式["图片名称",图片id]
    private List<TextIconBen> mData; 
    
    private TextIconUtil(Context context){
        mContext = context;
    }

    
    /**
     * 获得实例
     * @param context
     * @return
     */
    public static TextIconUtil getInstance(Context context){
        // Creates the instance on the first call only; later calls return that same instance and
        // ignore their context argument.
        return util == null?(util = new TextIconUtil(context.getApplicationContext())):util;
    }
    
    /**
     * 在视图上面创建ICON
     * @param view 显示的视图
     * @param ssb  原文本
     * @param rx  图片宽度
     * @param ry  图片高度
     */
    public void setTextIcon(TextView view, SpannableString ssb,int rx,int ry){
        // Matches a '[' followed by one or more non-']' characters and then ']'; in "新[通知]来了" the
        // token "[通知]" spans index 1 up to the exclusive end 5.
        Pattern p = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);  
        Matcher m = p.matcher(ssb);  
        int resid = 0;
        
        while (m.find()) { 
            String token = m.group();  
            // Reset for each token, so a token with no table entry does not reuse the previous
            // token's drawable.
            resid = 0;
            for (TextIconBen b : mData) {
                if(token.equals(b.name)){
                    resid = b.resId;
                    break;
                }
            }
            // getIdentifier returns 0 for a drawable name it cannot find, so such entries and
            // unknown tokens stay as plain text.
            if(resid > 0){
                ssb.setSpan(getImageSpan(resid,rx,ry), m.start(), m.start()+token.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);   //设置span，即添加前置图片
            }
        } 
        view.setText(ssb,BufferType.SPANNABLE);  
    }
    
    /**
     * 加载ICON
     * @param id 图片资源ID
     * @return ImageSpan
     */
    private  ImageSpan getImageSpan(int id, int rx, int ry){  
        Drawable draw = mContext.getResources().getDrawable(id);  
        draw.setDither(true);
        draw.setFilterBitmap(true);
        // A width or height of zero or less falls back to the intrinsic size; rx=0, ry=40 on a
        // 64x64 drawable gives bounds 64 wide and 40 high.
        draw.setBounds(0, 0, rx<=0?draw.getIntrinsicWidth():rx, ry<=0?draw.getIntrinsicHeight():ry);
        return new ImageSpan(draw, ImageSpan.ALIGN_BOTTOM); 
    } 
    
    /**
     * 初始化数据模型,数据模型内部规定好的格式，如下：
     *      1 在Resource/values/values.xml文件中定义字符数组如下
     *          <string-array name="icon_text">  
     *              <item>smiley_0,[通知]</item>  
     *              <item>smiley_1,[订单]</item>  
     *              <item>smiley_2,[客户]</item>  
     *           </string-array>
     *      2 smiley_0 与[通知] 以逗号为分隔符,
     *      3 smiley_0 为drawable下图片名称
     *      4 [通知] 为执行替换的字符
     * @param resId 资源文件 ID
     * @return TextIconUtil
     */
    public TextIconUtil initRes(int resId){
        // Discards any earlier table, so a second call replaces the entries instead of merging
        // them.
        if(mData != null){
            mData.clear();
            mData = null;
        }
        String datas[] = mContext.getResources().getStringArray(resId); 
        mData = new ArrayList<TextIconBen>();
        String parts [] = null;
        int id = 0;
        for (String s : datas) {
            // parts[0] is the drawable name and parts[1] the token; an item without a comma makes
            // parts[1] throw, and a token containing a comma is cut at it.
            parts = s.split(",");
            id = mContext.getResources().getIdentifier(parts[0], "drawable", mContext.getPackageName());
            mData.add(new TextIconBen(id, parts[1]));
        }
        // Returning this lets a caller chain getInstance(ctx).initRes(id).setTextIcon(...).
        return this;
    }
    
    

}
