package com.fennelin.ecom.mads;

/**
 * Reads the layout's config (from its cache or the config server) off the main thread, then rotates
 * the banner on the main thread, unless the banner was taken off its window meanwhile.
 */
class ConfigLoadTask extends AsyncTaskEx<Void, Void, Void> {
    final AdSwitchLayout layout;

    ConfigLoadTask(AdSwitchLayout layout) {
        this.layout = layout;
    }

    @Override
    protected Void doInBackground(Void... params) {
        layout.getManager().loadConfig();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (!layout.detached) {
            layout.rotate();
        }
    }
}
