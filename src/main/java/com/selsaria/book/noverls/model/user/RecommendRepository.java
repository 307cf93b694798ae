package com.selsaria.book.noverls.model.user;

/**
 * The users' recommended book lists: the new and hot ones, one tag's, the user's own and the collected.
 */
public interface RecommendRepository {

    RecommendList getNewList();

    RecommendList getHotList();

    RecommendCreator getMyList();

    RecommendCollection getCollectedList();

    RecommendList getTagSource(String tag);

    void addChangeListener(RecommendChangeListener listener);

    void removeChangeListener(RecommendChangeListener listener);
}
