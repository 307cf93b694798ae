package com.selsaria.book.noverls.model.settings;

import com.selsaria.book.noverls.model.Reader;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of book clubs shown in the club tab, from get_book_club_list.php.
 */
public class BookClubListData implements ClubResultListener {

    private static BookClubListData instance;

    final List<BookClubData> items = new ArrayList<BookClubData>();
    private final List<BookClubListListener> listeners = new ArrayList<BookClubListListener>();
    private boolean loaded;

    public static BookClubListData getInstance() {
        if (instance == null) {
            instance = new BookClubListData();
        }
        return instance;
    }

    public void clear() {
        items.clear();
        loaded = false;
    }

    public boolean needsRefresh() {
        return !loaded;
    }

    public void refresh() {
        ClubRequest.post("get_book_club_list.php", this);
    }

    public int getCount() {
        return items.size();
    }

    public BookClubData get(int index) {
        return items.get(index);
    }

    public void addListener(BookClubListListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BookClubListListener listener) {
        listeners.remove(listener);
    }

    /**
     * A failed load keeps the list as it was and tells why in a toast.
     */
    @Override
    public void onResult(boolean ok, String message, JSONObject data) {
        if (ok) {
            items.clear();
            JSONArray clubs = data.optJSONArray("clubs");
            for (int i = 0; clubs != null && i < clubs.length(); i++) {
                JSONObject club = clubs.optJSONObject(i);
                BookClubData item = BookClubManager.getInstance().getBookClub(club.optInt("id"));
                item.set(club);
                items.add(item);
            }
            loaded = true;
        } else {
            Reader.getInstance().showToast(message, Toast.LENGTH_SHORT);
        }
        for (BookClubListListener listener : new ArrayList<BookClubListListener>(listeners)) {
            listener.onBookClubListChanged();
        }
    }
}
