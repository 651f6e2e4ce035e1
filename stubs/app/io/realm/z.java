// Stands in for Realm (not served here): RealmBaseAdapter as the app's raw copy names it.
package io.realm;

import android.widget.BaseAdapter;

public abstract class z extends BaseAdapter {

    protected OrderedRealmCollection adapterData;

    public z(OrderedRealmCollection data) {
        this.adapterData = data;
        x.register(this);
    }

    public af b(int position) {
        return (af) adapterData.get(position);
    }

    @Override
    public int getCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
