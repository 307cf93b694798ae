/*
 * Hands out one lazily created catcher per source kind, held in static fields so every caller
 * after the first gets the same object. The creators that take a string use it only on the first
 * call; later arguments are ignored. The remote creator loads the implementation by class name and
 * falls back to direct construction when loading fails with an exception.
 */
package com.melneza.bookcatch;

import com.melneza.bookcatch.baidu.BaiduBookCatcher;
import com.melneza.bookcatch.baidu.impl.BaiduBookCatcherImpl;
import com.melneza.bookcatch.fennelin.FennelinBookCatcher;
import com.melneza.bookcatch.fennelin.ta.FennelinBookCatcherImpl;
import com.melneza.bookcatch.mixed.MixedBookCatcher;
import com.melneza.bookcatch.mixed.impl.MixedBookCatcherImpl;
import com.melneza.bookcatch.sogou.SogouBookCatcher;
import com.melneza.bookcatch.sogou.impl.SogouBookCatcherImpl;

import java.net.URL;
import java.net.URLClassLoader;

public class BookCatcherFactory {
    private static BaiduBookCatcher baiduBookCatcher;
    private static FennelinBookCatcher fennelinBookCatcher;
    private static MixedBookCatcher mixedBookCatcher;
    private static SogouBookCatcher sogouBookCatcher;

    public static BaiduBookCatcher createBaiduBookCatcher() {
        if (baiduBookCatcher == null) {
            baiduBookCatcher = new BaiduBookCatcherImpl();
        }
        return baiduBookCatcher;
    }

    public static FennelinBookCatcher createFennelinBookCatcher() {
        if (fennelinBookCatcher == null) {
            fennelinBookCatcher = new FennelinBookCatcherImpl();
        }
        return fennelinBookCatcher;
    }

    public static MixedBookCatcher createMixedBookCatcher(String string2) {
        if (mixedBookCatcher == null) {
            mixedBookCatcher = new MixedBookCatcherImpl(string2);
        }
        return mixedBookCatcher;
    }

    /**
     * Shares the fennelinBookCatcher field with createFennelinBookCatcher, so whichever method runs
     * first fixes the instance for both.
     */
    public static FennelinBookCatcher createRemoteFennelinBookCatcher() {
        if (fennelinBookCatcher == null) {
            URL url;
            URLClassLoader uRLClassLoader = null;
            try {
                // The loader is rooted at the directory holding this class and has the system
                // class loader as parent, which is asked first, so the class may come from the
                // parent rather than from that directory.
                url = new URL("file:///" + BookCatcherFactory.class.getResource("").getPath());
                uRLClassLoader = new URLClassLoader(new URL[]{url});
                fennelinBookCatcher = (FennelinBookCatcher)uRLClassLoader.loadClass("com.melneza.bookcatch.fennelin.ta.FennelinBookCatcherImpl").newInstance();
            }
            catch (Throwable throwable) {
                // Rethrowing sorts the failure: an Exception has its stack trace printed and the
                // directly constructed implementation is returned instead, while an Error
                // propagates to the caller.
                try {
                    throw throwable;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    return BookCatcherFactory.createFennelinBookCatcher();
                }
            }
        }
        return fennelinBookCatcher;
    }

    public static SogouBookCatcher createSogouBookCatcher(String string2) {
        if (sogouBookCatcher == null) {
            sogouBookCatcher = new SogouBookCatcherImpl(string2);
        }
        return sogouBookCatcher;
    }
}
