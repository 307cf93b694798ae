/*
 * Turns numbered messages from the background tasks into calls on the callbacks stored on the
 * shared AdCommandRequest. Each case casts msg.obj to the type its callback takes, so a sender
 * must put that type under that code or the cast throws. A case whose callback field is null drops
 * the message. The constructor calls Handler's no-argument constructor, so messages are handled on
 * the thread that created this handler, not on the thread of the task that posted them.
 */
package com.selsaria.book.noverls.read;

import android.os.Handler;
import android.os.Message;

import com.melneza.bookcatch.vo.BookChapter;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.BaseActivity;

import java.util.List;

/**
 * Dispatches results posted by background loads to the registered callbacks.
 */
class CallbackHandler extends Handler {
	final AdCommandRequest reader;

	 CallbackHandler(AdCommandRequest reader) {
		this.reader = reader;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Codes match the senders: 0 shows the error toast, 1 carries SearchTask's list, 4 carries
		// BookStoreTask's list, 5 carries CatalogLoadTask's flag.
		switch (msg.what) {
		case 0:
			// The toast needs a context that is a BaseActivity; without a context the error is not
			// shown at all.
			if (reader.context != null)
				((BaseActivity) reader.context).showToast(reader.context.getResources().getString(R.string.err_load));
			break;
		case 1:
			if (reader.searchResultCallback != null) {
				reader.searchResultCallback.onResult((List) msg.obj);
			}
			break;
		case 2:
            if (reader.bookSourceCallback != null) {
                List list = (List) msg.obj;
                reader.bookSourceCallback.onResult(list);
            }
			break;

		case 3:
            if (reader.bookShelfCallback != null) {
                BookDesc bookDesc = (BookDesc) msg.obj;
                reader.bookShelfCallback.onResult(bookDesc);
            }
			break;

		case 4:
            if (reader.bookStoreCallback != null) {
                List list = (List) msg.obj;
                reader.bookStoreCallback.onResult(list);
            }
			break;

		case 5:
            if (reader.catalogCallback != null) {
                // obj must be a Boolean here; CatalogLoadTask sends true on success and false
                // after a network failure.
                Boolean bool = (Boolean) msg.obj;
                reader.catalogCallback.onResult(bool);
            }
			break;

		case 6:
            if (reader.nextCatalogCallback != null) {
                List catalogs = (List) msg.obj;
                reader.nextCatalogCallback.onResult(catalogs);
            }
			break;
		case 7:
            if (reader.lastCatalogCallback != null) {
                List catalogs = (List) msg.obj;
                reader.lastCatalogCallback.onResult(catalogs);
            }
			break;

		case 8:
            if (reader.versionCallback != null) {
                Long l = (Long) msg.obj;
                reader.versionCallback.onResult(l);
            }
			break;

		case 9:
            if (reader.shelfUpdateCallback != null) {
                int[] l = (int[]) msg.obj;
                reader.shelfUpdateCallback.onResult(l);
            }
			break;
		// Codes 11 to 14 all go to the single chapterCallback field, so the outcome reaches
		// whichever ChapterCallback is stored there when the message is handled, not necessarily
		// the one that started the load.
		case 11:
			if (reader.chapterCallback != null) {

				reader.chapterCallback.onChapter((BookChapter) msg.obj);

			} else if (reader.chapterCallback != null) {
                reader.chapterCallback.onError();
			}
			break;
		case 12:
            if (reader.chapterCallback != null)
                reader.chapterCallback.onError();
			break;
		case 13:
			if (reader.chapterCallback != null)
                reader.chapterCallback.onLastChapter();
			break;
		case 14:
			if (reader.chapterCallback != null)

                reader.chapterCallback.onFirstChapter();
			break;
		case 15:
			if (reader.fennelinCatalogCallback != null) {
				reader.fennelinCatalogCallback.onResult((List) msg.obj);
			}
			break;
		// Unknown codes, including 10, are ignored.
		default:
			break;
		}
	}
}
