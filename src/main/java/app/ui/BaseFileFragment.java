package app.ui;

import app.logging.ErrorLogger;

public abstract class BaseFileFragment extends BaseSwipeUpDialog {
    public String filePath;
    public String uri;
    public TrackInfo track;

    @Override
    public void onStart() {
        super.onStart();

        // Without arguments both fields stay null; a read failure is logged rather than thrown.
        try {
            if (getArguments() != null) {
                filePath = getArguments().getString("file_path");
                uri = getArguments().getString("uri");
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
