package com.melneza.bookcatch;

import android.content.Context;

import com.melneza.bookcatch.vo.BookDesc;

import java.util.concurrent.CountDownLatch;

final class BookCatcher$3
implements Runnable {
    final BookDesc val$desc;
    final Context val$context;
    final CountDownLatch val$latch;

    BookCatcher$3(BookDesc bookDesc, Context context, CountDownLatch countDownLatch) {
        this.val$desc = bookDesc;
        this.val$context = context;
        this.val$latch = countDownLatch;
    }

    /**
     * Exceptions are printed, not rethrown. The latch is counted down in finally, so waiters are
     * always released.
     */
    public void run() {
        try {
            BookCatcher.updateBookOnline(this.val$desc, this.val$context);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        finally {
            this.val$latch.countDown();
        }
    }
}
