/*
 * Asks the user for a file path through an AWT file dialog and returns directory plus file name,
 * or null when cancelled; the shorter overloads create a throwaway Frame as parent and dispose of
 * it afterwards.
 */
package aj.galaxy;

import java.awt.FileDialog;
import java.awt.Frame;

public class FilePrompter {

  public static String GetFilename(Frame frame, String filter, String action) {
    FileDialog filedialog;
    // Only "load", in any case, opens a read dialog; any other action opens a save dialog.
    if (action.equalsIgnoreCase("load"))
      filedialog = new FileDialog(frame, "Read File", FileDialog.LOAD);
    else
      filedialog = new FileDialog(frame, "Save File", FileDialog.SAVE);
    filedialog.setFile(filter);
    filedialog.show();
    if (filedialog.getFile() == null) return null;
    return filedialog.getDirectory()+filedialog.getFile();
  }
  
  public static String GetFilename(String filter, String action) {
    Frame frame = new Frame();
    String s = GetFilename(frame, filter, action);
    frame.dispose();
    return s;
  }

  public static String GetFilename(String filter) {
    Frame frame = new Frame();
    String s = GetFilename(frame, filter, "load");
    frame.dispose();
    return s;
  }

}
