package com.melneza.bookcatch;

import com.melneza.bookcatch.baidu.vo.BaiduSearchResult;
import com.melneza.bookcatch.fennelin.vo.FennelinSearchResult;
import com.melneza.bookcatch.mixed.vo.MixedSearchResult;
import com.melneza.common.utils.ParamBuilder;

import java.util.List;
import java.util.concurrent.CountDownLatch;

final class BookCatcher$1
implements Runnable {
    final String val$id;
    final List val$descList;
    final BookChannel val$channel;
    final CountDownLatch val$latch;

    BookCatcher$1(BookChannel bookChannel, String string, List list, CountDownLatch countDownLatch) {
        this.val$channel = bookChannel;
        this.val$id = string;
        this.val$descList = list;
        this.val$latch = countDownLatch;
    }

    /**
     * Fetches one book description for the channel and adds it to the shared list. Any exception
     * is swallowed, so a failed fetch simply adds nothing. SOGOU and LOCAL add nothing either.
     */
    public void run() {
        try {
            if (this.val$channel == BookChannel.MIXED) {
                MixedSearchResult mixedSearchResult = new MixedSearchResult();
                mixedSearchResult.setGid(this.val$id);
                this.val$descList.add(BookCatcher.mixed().catchBookDesc(mixedSearchResult));
            } else if (this.val$channel == BookChannel.BAIDU) {
                BaiduSearchResult baiduSearchResult = new BaiduSearchResult();
                // The Baidu lookup needs a detail URL built from the gid plus fixed query
                // parameters, as well as the gid itself.
                baiduSearchResult.setDetailListUrl(Constants.BAIDU_DESC + "?" + new ParamBuilder("tj", "xse_novel_1_20").append("appui", "alaxs").append("gid", this.val$id));
                baiduSearchResult.setGid(this.val$id);
                this.val$descList.add(BookCatcher.baidu().catchBookDesc(baiduSearchResult));
            } else if (this.val$channel == BookChannel.FENNELIN) {
                FennelinSearchResult fennelinSearchResult = new FennelinSearchResult();
                fennelinSearchResult.setGid(this.val$id);
                this.val$descList.add(BookCatcher.fennelin().catchBookDesc(fennelinSearchResult));
            } else if (this.val$channel == BookChannel.SOGOU) {
                // empty if block
            }
        }
        catch (Exception exception) {
        }
        finally {
            // Counted down in finally so a thread waiting on the latch is released even when the
            // fetch fails.
            this.val$latch.countDown();
        }
    }
}
