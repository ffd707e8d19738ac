package com.quatelin.dating.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quatelin.dating.bean.ContactBean;
import com.quatelin.dating.contactsorinvite.ContactsAdapter;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The man's contacts in the chosen order: latest contacted, online, or favorites first (each
 * then by latest contact). The list follows ContactManager2 and asks it to refresh when shown;
 * with no contact, the empty view recommends ladies.
 */
public class ContactsListFragment extends BaseFragment implements ContactUpdateListener {

    public enum OrderType {
        Contacted,
        Online,
        Fav
    }

    private OrderType orderType = OrderType.Contacted;
    private ContactsAdapter adapter;
    private ListView listView;
    private ContactEmptyView emptyView;

    public static ContactsListFragment newInstance() {
        return new ContactsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        adapter = new ContactsAdapter(getActivity());
        listView.setAdapter(adapter);
        root.addView(listView);
        emptyView = new ContactEmptyView(inflater.getContext());
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ContactManager2 contactManager = ContactManager2.getInstance();
        contactManager.addContactUpdateListener(this);
        showContacts(contactManager.getContacts());
        contactManager.refreshContacts(null);
    }

    @Override
    public void onDestroyView() {
        ContactManager2.getInstance().removeContactUpdateListener(this);
        super.onDestroyView();
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
        showContacts(ContactManager2.getInstance().getContacts());
    }

    @Override
    public void onContactUpdate(List<ContactBean> contactList) {
        if (getActivity() != null && adapter != null) {
            showContacts(contactList);
        }
    }

    private void showContacts(List<ContactBean> contacts) {
        List<ContactBean> sorted = new ArrayList<ContactBean>(contacts);
        final LiveChatManager2 liveChatManager = LiveChatManager2.getInstance();
        Collections.sort(sorted, new Comparator<ContactBean>() {
            @Override
            public int compare(ContactBean lhs, ContactBean rhs) {
                int first = 0;
                if (orderType == OrderType.Online && liveChatManager != null) {
                    first = Boolean.compare(isOnline(liveChatManager, rhs), isOnline(liveChatManager, lhs));
                } else if (orderType == OrderType.Fav) {
                    first = Boolean.compare(rhs.isfavorite, lhs.isfavorite);
                }
                return first != 0 ? first : Integer.compare(rhs.lasttime, lhs.lasttime);
            }
        });
        adapter.replaceList(sorted);
        boolean empty = sorted.isEmpty();
        if (empty && emptyView.getVisibility() != View.VISIBLE) {
            emptyView.refresh();
        }
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private static boolean isOnline(LiveChatManager2 liveChatManager, ContactBean contact) {
        LCUserItem user = liveChatManager.getUserItem(contact.womanid);
        return user != null && user.isOnline();
    }
}
