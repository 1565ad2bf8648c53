package app.ui;

import app.logging.ErrorLogger;

public abstract class BaseFileFragment extends BaseSwipeUpDialog {
    public String filePath;
    public String uri;
    public TrackInfo track;

    @Override
    public void E0() {
        super.E0();

        // When s is null both fields stay null; a read failure is logged rather than thrown.
        try {
            if (s != null) {
                filePath = s.getString("file_path");
                uri = s.getString("uri");
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
