package com.talnerix.zipfile.unzipfile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.talnerix.zipfile.unzipfile.R;

public class ListMoveAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListMoveAdapter.ViewHolder target;

  public ListMoveAdapter$ViewHolder_ViewBinding(ListMoveAdapter.ViewHolder target, View source) {
    this.target = target;

    target.icon = b_2.a(source, R.id.img_item, "field 'icon'", ImageView.class);
    target.fileName = b_2.a(source, R.id.txt_name_forder, "field 'fileName'", TextView.class);
    target.subCount = b_2.a(source, R.id.txt_size_folder, "field 'subCount'", TextView.class);
    target.time = b_2.a(source, R.id.txt_time, "field 'time'", TextView.class);
    target.imageView_choise_item = b_2.a(source, R.id.btn_choise_item, "field 'imageView_choise_item'", ImageView.class);
    target.imageView_disable = b_2.a(source, R.id.bg_disable, "field 'imageView_disable'", ImageView.class);
    target.imageView_videos = b_2.a(source, R.id.img_videos, "field 'imageView_videos'", ImageView.class);
  }
}
