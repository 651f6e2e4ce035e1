/*
 * Adapts a live Realm collection of memo items to a ListView. Counts, items and ids come from
 * RealmBaseAdapter. Each row is a data-bound memo_row that receives the shared AlarmViewModel and
 * its ItemModel, and rows are recycled by keeping the binding in the view tag.
 */
package com.syvolia.dotApp.model.memo;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.binding.ButtonItemBinding;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;

public class ReminderRepository extends RealmBaseAdapter<ItemModel> implements ListAdapter {
    public ReminderRepository(OrderedRealmCollection<ItemModel> data) {
        super(data);
    }

    public ItemModel getModelAt(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {

        return super.getCount();
    }

    @Override
    public ItemModel getItem(int position) {
        return getModelAt(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ButtonItemBinding binding;
        View view;
        if (convertView == null) {
            binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.memo_row, parent, false);
            view = binding.getRoot();
            view.setTag(binding);
        } else {
            binding = (ButtonItemBinding) convertView.getTag();
            view = convertView;
        }
        // Both variables are set on every bind, because a recycled row still holds the previous
        // position's model.
        binding.setViewModel(AlarmViewModel.getInstance());
        binding.setModel(getModelAt(position));
        TextView txtView = binding.getRoot().findViewById(R.id.textMemoContent);
        // The accessibility label is the memo text followed directly by "button", so "Buy milk" is
        // read as "Buy milkbutton".
        txtView.setContentDescription(binding.getModel().getContent()+"button");
        return view;
    }
}
