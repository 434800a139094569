package norratia.potionprotect;

import java.io.File;
import java.io.IOException;

public class FileIO {

	public static boolean checkFile(String folder, String file) {
		// Parts are joined with nothing between, so folder and file must carry the separators.
		return new File("plugins" + folder + file).exists();
	}

	// creates the missing file, empty, for the save at disable; it answers false then, so nothing loads it
	public static boolean checkFileCreate(String folder, String file) {
		if (checkFile(folder, file)) {
			return true;
		}
		try {
			// createNewFile needs the folder to exist.
			new File("plugins" + folder).mkdirs();
			new File("plugins" + folder + file).createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

}
