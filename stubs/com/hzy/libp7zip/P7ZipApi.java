// Stands in for com.hzy.libp7zip.P7ZipApi, the native p7zip library's command entry point, which is
// not served. It runs, in Java (commons-compress, zip4j, junrar), the 7-Zip-style command lines the
// app builds:
//   7z l "archive" > "listFile"                       list: writes a one-line JSON array to listFile
//   7z x "archive" -o"outDir" [-p"password"] [-aoa]  extract; files already in outDir are overwritten
//   7z a -tzip "archive" "file"... [-p"password"]    add files and folders to a zip (AES-256 with a password)
// Arguments may be quoted; inside quotes \" and \\ stand for " and \. Other switches (-aoa,
// -mem=AES256...) are ignored. The format is found from the file's content: zip, 7z, rar, tar (and
// what else commons-compress reads), gz, bz2, xz. A compressed tar (tar.gz, tgz, tar.bz2, tar.xz...)
// counts as the tar; another compressed file as one entry named after the archive minus its last
// extension. A folder given to x as the archive is copied into outDir (see extract).
// Exit codes as 7-Zip: 0 success, 2 fatal error (unreadable or corrupt archive, wrong or missing
// password, I/O error), 7 command line error.
package com.hzy.libp7zip;

import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.compressors.CompressorStreamFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class P7ZipApi {

    /** Writes one entry's data. */
    private interface Body {
        void writeTo(OutputStream out) throws Exception;
    }

    /** Receives the entries of an archive, in order. time is in ms, 0 when unknown; size -1 when unknown. */
    private interface Sink {
        void entry(String name, boolean dir, long size, long time, Body body) throws Exception;
    }

    public static int executeCommand(String command) {
        String archive = null, outDir = null, listFile = null, password = null, type = "zip";
        List<String> files = new ArrayList<>();
        List<String> args;
        try {
            args = split(command);
        } catch (IllegalArgumentException e) {
            return 7;
        }
        for (int i = 2; i < args.size(); i++) {
            String arg = args.get(i);
            if (arg.equals(">") && i + 1 < args.size()) listFile = args.get(++i);
            else if (arg.startsWith("-o")) outDir = arg.substring(2);
            else if (arg.startsWith("-p")) password = arg.length() > 2 ? arg.substring(2) : null;
            else if (arg.startsWith("-t")) type = arg.substring(2);
            else if (arg.startsWith("-")) continue;
            else if (archive == null) archive = arg;
            else files.add(arg);
        }
        String action = args.size() > 1 ? args.get(1) : "";
        try {
            if (action.equals("l") && archive != null && listFile != null) {
                list(new File(archive), new File(listFile));
            } else if (action.equals("x") && archive != null && outDir != null) {
                extract(new File(archive), password, new File(outDir));
            } else if (action.equals("a") && archive != null && !files.isEmpty() && type.equals("zip")) {
                add(new File(archive), files, password);
            } else {
                return 7;
            }
            return 0;
        } catch (Exception | LinkageError e) {
            System.err.println("P7ZipApi: " + command + ": " + e);
            return 2;
        }
    }

    /** Splits a command line at unquoted whitespace. */
    private static List<String> split(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = null;
        boolean quoted = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                if (arg == null) arg = new StringBuilder();
            } else if (quoted && c == '\\' && i + 1 < command.length()
                    && (command.charAt(i + 1) == '"' || command.charAt(i + 1) == '\\')) {
                arg.append(command.charAt(++i));
            } else if (!quoted && Character.isWhitespace(c)) {
                if (arg != null) args.add(arg.toString());
                arg = null;
            } else {
                if (arg == null) arg = new StringBuilder();
                arg.append(c);
            }
        }
        if (quoted) throw new IllegalArgumentException("unclosed quote");
        if (arg != null) args.add(arg.toString());
        return args;
    }

    /**
     * Writes the entries as a JSON array on one line: {"file":path,"size":bytes,"time":epochSeconds}
     * or {"dir":path,"time":epochSeconds}, all values strings, paths relative with '/', every parent
     * folder listed. On failure it writes [] and throws.
     */
    private static void list(File archive, File listFile) throws Exception {
        Map<String, String> entries = new LinkedHashMap<>();
        String json = "[]";
        try {
            walk(archive, null, (name, dir, size, time, body) -> {
                for (int i = name.indexOf('/'); i > 0; i = name.indexOf('/', i + 1)) {
                    entries.putIfAbsent("dir:" + name.substring(0, i), object("dir", name.substring(0, i), -1, 0));
                }
                if (!dir && size < 0) {
                    long[] count = {0};
                    body.writeTo(new OutputStream() {
                        @Override public void write(int b) { count[0]++; }
                        @Override public void write(byte[] b, int off, int len) { count[0] += len; }
                    });
                    size = count[0];
                }
                entries.put((dir ? "dir:" : "file:") + name, object(dir ? "dir" : "file", name, dir ? -1 : size, time));
            });
            json = "[" + String.join(",", entries.values()) + "]";
        } finally {
            listFile.getParentFile().mkdirs();
            Files.write(listFile.toPath(), (json + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String object(String kind, String path, long size, long time) {
        StringBuilder sb = new StringBuilder("{\"").append(kind).append("\":\"");
        // Printable ASCII as it is (quote and backslash escaped), any other character as \\uXXXX:
        // the JSON is plain ASCII.
        for (char c : path.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c >= 32 && c < 127) sb.append(c);
            else sb.append(String.format("\\u%04x", (int) c));
        }
        sb.append('"');
        if (size >= 0) sb.append(",\"size\":\"").append(size).append('"');
        if (time > 0) sb.append(",\"time\":\"").append(time / 1000).append('"');
        return sb.append('}').toString();
    }

    /**
     * Extracts into outDir. A directory given as the archive is step 2 of the app's two-step
     * .gz/.bz2 extraction: step 1 already unpacked the file (an inner tar included) into that
     * directory, so its contents are copied into outDir.
     */
    private static void extract(File archive, String password, File outDir) throws Exception {
        if (archive.isDirectory()) {
            copyTree(archive, outDir);
            return;
        }
        File root = outDir.getCanonicalFile();
        root.mkdirs();
        walk(archive, password, (name, dir, size, time, body) -> {
            File target = new File(root, name);
            if (!target.getCanonicalPath().startsWith(root.getPath() + File.separator)) {
                throw new IOException("entry outside the output folder: " + name);
            }
            if (dir) {
                target.mkdirs();
            } else {
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    body.writeTo(out);
                }
            }
            if (time > 0) target.setLastModified(time);
        });
    }

    private static void copyTree(File from, File to) throws IOException {
        to.mkdirs();
        for (File child : from.listFiles()) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) copyTree(child, target);
            else Files.copy(child.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.COPY_ATTRIBUTES);
        }
    }

    /** Adds files and folders (with their contents) to a zip; with a password they are AES-256 encrypted. */
    private static void add(File archive, List<String> files, String password) throws IOException {
        ZipParameters parameters = new ZipParameters();
        if (password != null) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        }
        boolean existed = archive.exists();
        try (ZipFile zip = new ZipFile(archive, password == null ? null : password.toCharArray())) {
            for (String name : files) {
                File file = new File(name);
                if (file.isDirectory()) zip.addFolder(file, parameters);
                else zip.addFile(file, parameters);
            }
        } catch (IOException e) {
            if (!existed) archive.delete();
            throw e;
        }
    }

    /** Detects the format from the content and hands each entry (name cleaned, see clean) to sink. */
    private static void walk(File archive, String password, Sink sink) throws Exception {
        Sink cleaning = (name, dir, size, time, body) -> {
            String clean = clean(name == null ? baseName(archive) : name);
            if (!clean.isEmpty()) sink.entry(clean, dir, size, time, body);
        };
        try (InputStream in = new BufferedInputStream(new FileInputStream(archive))) {
            byte[] magic = new byte[4];
            in.mark(4);
            int n = in.read(magic);
            in.reset();
            if (n == 4 && new String(magic, StandardCharsets.ISO_8859_1).equals("Rar!")) {
                walkRar(archive, password, cleaning);
                return;
            }
            String compressor = null;
            try {
                compressor = CompressorStreamFactory.detect(in);
            } catch (Exception notCompressed) {
                // not a compressed single stream
            }
            if (compressor != null) {
                InputStream data = new BufferedInputStream(
                        new CompressorStreamFactory().createCompressorInputStream(compressor, in, true));
                String inner = null;
                try {
                    inner = ArchiveStreamFactory.detect(data);
                } catch (Exception notArchive) {
                    // a single compressed file
                }
                if (inner == null) cleaning.entry(baseName(archive), false, -1, archive.lastModified(), data::transferTo);
                else walkStream(new ArchiveStreamFactory().createArchiveInputStream(inner, data), cleaning);
                return;
            }
            String type = ArchiveStreamFactory.detect(in);
            if (type.equals(ArchiveStreamFactory.ZIP)) walkZip(archive, password, cleaning);
            else if (type.equals(ArchiveStreamFactory.SEVEN_Z)) walk7z(archive, password, cleaning);
            else walkStream(new ArchiveStreamFactory().createArchiveInputStream(type, in), cleaning);
        }
    }

    private static void walkZip(File archive, String password, Sink sink) throws Exception {
        try (ZipFile zip = new ZipFile(archive, password == null ? null : password.toCharArray())) {
            for (net.lingala.zip4j.model.FileHeader h : zip.getFileHeaders()) {
                sink.entry(h.getFileName(), h.isDirectory(), h.getUncompressedSize(), h.getLastModifiedTimeEpoch(), out -> {
                    try (InputStream in = zip.getInputStream(h)) {
                        in.transferTo(out);
                    }
                });
            }
        }
    }

    private static void walk7z(File archive, String password, Sink sink) throws Exception {
        SevenZFile.Builder builder = SevenZFile.builder().setFile(archive);
        if (password != null) builder.setPassword(password);
        try (SevenZFile z = builder.get()) {
            for (SevenZArchiveEntry e = z.getNextEntry(); e != null; e = z.getNextEntry()) {
                SevenZArchiveEntry entry = e;
                if (e.isAntiItem()) continue;
                sink.entry(e.getName(), e.isDirectory(), e.getSize(),
                        e.getHasLastModifiedDate() ? e.getLastModifiedDate().getTime() : 0, out -> {
                            if (entry.hasStream()) z.getInputStream(entry).transferTo(out);
                        });
            }
        }
    }

    private static void walkRar(File archive, String password, Sink sink) throws Exception {
        try (Archive rar = new Archive(archive, password)) {
            for (FileHeader h : rar.getFileHeaders()) {
                Date time = h.getMTime();
                sink.entry(h.getFileName().replace('\\', '/'), h.isDirectory(), h.getFullUnpackSize(),
                        time == null ? 0 : time.getTime(), out -> rar.extractFile(h, out));
            }
        }
    }

    private static void walkStream(ArchiveInputStream<?> in, Sink sink) throws Exception {
        for (ArchiveEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
            if (!in.canReadEntryData(e)) throw new IOException("cannot read " + e.getName());
            Date time = e.getLastModifiedDate();
            sink.entry(e.getName(), e.isDirectory(), e.getSize(), time == null ? 0 : time.getTime(), in::transferTo);
        }
    }

    /** No leading "/" or "./", no trailing '/'. */
    private static String clean(String name) {
        String s = name;
        while (s.startsWith("/") || s.startsWith("./")) s = s.substring(s.indexOf('/') + 1);
        while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s.equals(".") ? "" : s;
    }

    /** The archive's name without its last extension: "notes.txt.gz" gives "notes.txt". */
    private static String baseName(File archive) {
        String name = archive.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
