/*
 * Lists friends in a RecyclerView, each row with a circular avatar, a nick, an accept text and a
 * details area. onCreateViewHolder and onBindViewHolder delegate to createHolder and bindHolder,
 * which are public and can also be called directly. Tapping the accept text opens the verification
 * screen through VerifyClickListener. Tapping the details area opens the details screen through
 * DetailsClickListener. Both act on the friend bound to that row.
 */
package com.meltarix.fivefamily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.Friend;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter {

	public List<Friend> entities;
	public Context context;

	public FriendAdapter(Context c, List<Friend> entities) {
		super();
		this.context = c;
		this.entities = entities;
	}

	@Override
	public int getItemCount() {
		return entities.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createHolder returns only FriendHolder instances.
		bindHolder((FriendHolder) holder, position);

	}

	public FriendHolder createHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the layout params of the XML root are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.search, null);
		FriendHolder holder = new FriendHolder(view);
		return holder;
	}

	public void bindHolder(FriendHolder holder, int position) {

		Friend friends = entities.get(position);
		holder.nick.setText(friends.getNick());
		String url = friends.getMd5Url();
		// An empty URL loads the bundled default avatar; otherwise that image serves as the
		// placeholder while the URL loads.
		if (AppUtils.isEmpty(url)) {
			Glide.with(context).load(R.mipmap.touxiang3x)
					.transform(new CircleCrop(context)).into(holder.avatar);
		} else {
			Glide.with(context).load(url)
					.placeholder(R.mipmap.touxiang3x)
					.transform(new CircleCrop(context)).into(holder.avatar);
		}

		// Listeners are recreated on each bind so that a recycled row acts on its current friend.
		holder.acceptText.setOnClickListener(new VerifyClickListener(this,friends));

		holder.detailsLayout.setOnClickListener(new DetailsClickListener(this,friends));
	}

	public class FriendHolder extends RecyclerView.ViewHolder {

		public ImageView avatar;
		public TextView nick;
		public TextView acceptText;
		public LinearLayout detailsLayout;

		public FriendHolder(View itemView) {
			super(itemView);
			avatar = ((ImageView) itemView.findViewById(R.id.adopt_image));
			nick = ((TextView) itemView.findViewById(R.id.tv));
			acceptText = ((TextView) itemView.findViewById(R.id.accept_tv));
			detailsLayout = ((LinearLayout) itemView
					.findViewById(R.id.new_family_details));
		}
	}


}
