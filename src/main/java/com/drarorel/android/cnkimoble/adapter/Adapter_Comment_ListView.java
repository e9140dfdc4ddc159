/*
 * Binds a list of comment JSON objects to rows that show a rounded avatar, the commenter's
 * username, the time and the content. The constructor reads the account from MainActivity once.
 * Each row's avatar is tagged on every bind with its current JSONObject, so the single click
 * listener created per inflated row always acts on the comment bound last. Tapping the avatar
 * opens MessageChatActivity for that username when the user is logged in, and shows a log-in
 * prompt otherwise. toRoundBitmap prepares the avatar image when a row is first inflated.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.message.MessageChatActivity;
import com.drarorel.android.cnkimoble.message.MessageUserBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Comment_ListView extends BaseAdapter {
	private Context context;
	/**
	 * Comment objects, each read for the keys username, time and content.
	 */
	List<JSONObject> list;
	/**
	 * When 0, the list is shown as a preview capped at four rows; any other value shows every
	 * item.
	 */
	private int tag;
	/**
	 * Account fetched once in the constructor and checked on each avatar tap to choose between
	 * opening the chat and showing a log-in prompt.
	 */
	private MyCnkiAccount mCnkiAccout;

	public Adapter_Comment_ListView(List<JSONObject> list, Context context,
			int tag) {
		this.list = list;
		this.context = context;
		this.tag = tag;
		mCnkiAccout = MainActivity.getMyCnkiAccount();
	}

	@Override
	public int getCount() {
		if (list != null) {
			// Example: seven comments give 4 rows with tag 0 and 7 rows with tag 1; three comments
			// give 3 rows either way.
			if (list.size() >= 4 && tag == 0) {
				return 4;
			} else {
				return list.size();
			}
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JSONObject jsonObject = list.get(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.adapter_commentlistview,
					null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			// The placeholder avatar is decoded and rounded only when a row is inflated, not on
			// each rebind, so recycled rows keep the image they were first given.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.mipmap.scholar_claim);
			holder.imageView.setImageBitmap(toRoundBitmap(bitmap));
			holder.creator = (TextView) convertView.findViewById(R.id.creator);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the tag set during binding instead of capturing a variable, because
					// this listener stays on the view when the view is recycled for another
					// position.
					JSONObject jsonObject = (JSONObject) v.getTag();
					if (mCnkiAccout.isLogin()) {
						Intent intent = new Intent(context, MessageChatActivity.class);
						MessageUserBean data = new MessageUserBean();
						LogSuperUtil.i("message_chat","jsonObject="+jsonObject);
						LogSuperUtil.i("Tag","jsonObject="+jsonObject);
						try {
							// Both the chat id and the display name come from the username key; a
							// missing key throws, the exception is caught below, and no chat
							// opens.
							data.userId = jsonObject.getString("username");
							data.userName = jsonObject.getString("username");
							intent.putExtra("key_user_data",data);
							context.startActivity(intent);
							if(MainActivity.getMyCnkiAccount().getUserName().equals(data.userName)){
							}
						}catch (Exception e){
							LogSuperUtil.i("message_chat","跳转到聊天界面失败=" + e +",context="+context);
							LogSuperUtil.i("Tag","跳转到聊天界面失败=" + e +",context="+context);
						}
					}else{
						CommonUtils.show(context,R.string.please_log_in);
					}

				}
			});
			convertView.setTag(holder);
		}
		// Refreshed on every bind so the avatar listener sees this position's comment.
		holder.imageView.setTag(jsonObject);
		try {
			holder.creator.setText(list.get(position).getString("username"));
			holder.time.setText(list.get(position).getString("time"));
			holder.content.setText(list.get(position).getString("content"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {

		ImageView imageView;
		TextView creator;
		TextView time;
		TextView content;

	}

	// Crops the bitmap to a centered square and draws it as a rounded image at half size
	public Bitmap toRoundBitmap( Bitmap    bitmap )
	{
		int    width  = bitmap.getWidth();
		int    height = bitmap.getHeight();
		float  left   = 0;
		float  top    = 0;
		float  right  = 0;
		float  bottom = 0;
		float  dst_left;
		float  dst_top;
		float  dst_right;
		float  dst_bottom;
		float  roundPx;

		// Example for a wider 100x60 image: roundPx is 30 and clip is 20, so src becomes
		// (20,0,80,60) and width becomes 60. The output is then 30x30 and dst is (2,2,30,30). A
		// taller 60x100 image keeps its top 60x60 square instead.
		if (width <= height)
		{
			// Integer division happens before the conversion to float, so an odd side of 61 gives
			// 30.
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 2;
			dst_top = 2;
			dst_right = roundPx;
			dst_bottom = roundPx;
		}
		else
		{
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 2;
			dst_top = 2;
			dst_right = roundPx;
			dst_bottom = roundPx;
		}

		// Output at half size: a 60x60 crop yields a 30x30 bitmap.
		Bitmap output = Bitmap.createBitmap(width/2, height/2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint    paint    = new Paint();
		Rect     src      = new Rect((int)left, (int)top, (int)right, (int)bottom);
		Rect     dst      = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
		RectF    rectF    = new RectF(dst);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the source bitmap only where the rounded rectangle has already drawn
		// pixels, so the avatar is clipped to that shape and the rest stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
