/*
 * Build step: rewrites the support-library class names in an AAR's classes to their AndroidX
 * names (what Google's jetifier does), so that a library built for the support library, such as
 * materialdatetimepicker 3.x, runs on AndroidX. Only the class file's constant pool changes.
 * Usage: java Jetify.java classes.jar outputFolder
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Jetify {
	static final String[][] NAMES = {
		{"android/support/v7/widget/", "androidx/recyclerview/widget/"},
		{"android/support/v4/content/", "androidx/core/content/"},
		{"android/support/v4/util/", "androidx/collection/"},
		{"android/support/v4/view/", "androidx/core/view/"},
		{"android/support/v4/widget/", "androidx/customview/widget/"},
		{"android/support/annotation/", "androidx/annotation/"},
	};

	public static void main(String[] args) throws IOException {
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(args[0]))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
				if (!entry.getName().endsWith(".class")) continue;
				Path out = Paths.get(args[1], entry.getName());
				Files.createDirectories(out.getParent());
				Files.write(out, rewrite(zip.readAllBytes()));
			}
		}
	}

	static byte[] rewrite(byte[] bytes) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		out.writeLong(in.readLong()); // magic and version
		int count = in.readUnsignedShort();
		out.writeShort(count);
		for (int i = 1; i < count; i++) {
			int tag = in.readUnsignedByte();
			out.writeByte(tag);
			if (tag == 1) {
				String text = in.readUTF();
				for (String[] name : NAMES) text = text.replace(name[0], name[1]);
				out.writeUTF(text);
				continue;
			}
			// the sizes of the other constants: Long and Double take two entries
			byte[] value = new byte[tag == 5 || tag == 6 ? 8 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : tag == 15 ? 3 : 4];
			in.readFully(value);
			out.write(value);
			if (tag == 5 || tag == 6) i++;
		}
		in.transferTo(out);
		return buffer.toByteArray();
	}
}
