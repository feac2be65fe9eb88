/*
 * Walks the HTTP directory listings of four hosts in turn. It collects files whose names start
 * with F4Plus and files them into four lists by the _A, _B, _C or _D marker in their URL. It then
 * merges the four lists into groups of files that share an id and segment number. The public
 * getFileList resets the shared lists and starts the chain. Each host is read on its own
 * background thread, and that thread's finally block starts the next host or, after the last,
 * sorts and merges. Results and failures reach FileListListener through posts to the main looper.
 */
package com.lanlevan.f8sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.lanlevan.f8sdk.utils.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @Description: 文件列表请求
 */
public class FileListManager {

    private final String TAG = FileListManager.class.getSimpleName();

    /**
     * Lazily created on the first getInstance call and reused afterwards, so every caller shares
     * the lists below.
     */
    private static FileListManager mFileListManager = null;

    public static FileListManager getInstance() {
        if (mFileListManager ==  null) {
            mFileListManager = new FileListManager();
        }
        return mFileListManager;
    }

    /**
     * Per-letter results of the current scan. Each public getFileList call replaces these
     * references, and a running scan compares its own captured references with them to notice that
     * it has been superseded.
     */
    private ArrayList<FileClass> fileListA;
    private ArrayList<FileClass> fileListB;
    private ArrayList<FileClass> fileListC;
    private ArrayList<FileClass> fileListD;
    /**
     * Receives only complete groups, those with a file from each of the four lists, built after
     * the last host has been read.
     */
    private ArrayList<FileClassGroup> allFileList;

    public void getFileList(final FileListListener listListener) {

        // Fresh list objects, not cleared ones, are needed here: the reference check in the
        // finally block relies on an older scan seeing different objects.
        allFileList = new ArrayList<>();
        fileListA = new ArrayList<>();
        fileListB = new ArrayList<>();
        fileListC = new ArrayList<>();
        fileListD = new ArrayList<>();

        // Only the first host is named here; the finally block picks each following host by
        // matching the current URL.
        final String url = "http://192.168.155.101/SD/DETU/";
        getFileList(url, listListener);
    }

    /**
     * Fetches one host's listing on a new thread and, when done, either chains to the next host or
     * merges everything.
     */
    private void getFileList(final String url, final FileListListener listListener) {

        // Each host's thread works on the lists that belong to the request it was started for.
        final ArrayList<FileClass> fileListA = this.fileListA;
        final ArrayList<FileClass> fileListB = this.fileListB;
        final ArrayList<FileClass> fileListC = this.fileListC;
        final ArrayList<FileClass> fileListD = this.fileListD;
        final ArrayList<FileClassGroup> allFileList = this.allFileList;

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Jsoup's get blocks until the page is downloaded and parsed, which is why the
                    // whole scan runs off the main thread.
                    Connection conn = Jsoup.connect(url);
                    Document doc = conn.get();
                    Elements tableEles = doc.select("table");
                    Elements tbody = tableEles.select("tbody");
                    Elements trElements = tbody.select("tr");
                    ArrayList<DirUrlClass> dirUrlList = new ArrayList<>();

                    // Each table row is taken as one date directory. A row without a link yields
                    // an empty href, so its entry points back at the listing itself.
                    for (Element tr: trElements) {
                        String childDirName = tr.select("a").attr("href");
                        Timber.i("childDirName :" + childDirName);
                        // Concatenation assumes the base URL ends with a slash, as every host URL
                        // passed in here does.
                        DirUrlClass dirUrlClass = new DirUrlClass(childDirName, (url+childDirName));
                        dirUrlList.add(dirUrlClass);
                    }

                    // Second level: each directory page is read the same way, and its rows are
                    // taken as files.
                    for (DirUrlClass dirUrlClass: dirUrlList) {

                        conn = Jsoup.connect(dirUrlClass.getUrl());
                        doc = conn.get();
                        tableEles = doc.select("table");
                        tbody = tableEles.select("tbody");
                        trElements = tbody.select("tr");

                        for (Element tr: trElements) {

                            String fileName = tr.select("a").attr("href");

                            // Rows whose link does not start with F4Plus are ignored entirely.
                            if (fileName.startsWith("F4Plus")) {
                                String fileUrl = dirUrlClass.getUrl()+fileName;
                                // Takes the first size and unit spans, concatenated without a
                                // space. If either is missing, get(0) throws and the rest of this
                                // host is abandoned through the catch.
                                String size = tr.select("span.size").get(0).text() + tr.select("span.unit").get(0).text();

                                // F4Plus0_150434_00000443_B.MP4
                                long time = Long.parseLong(dirUrlClass.getDir().substring(0, 6) + fileName.split("_")[1].substring(0, 6));

                                // The time is yyMMddHHmmss held as a number. Directory 200306/
                                // with F4Plus0_150434_00000443_B.MP4 gives 200306 followed by
                                // 150434, which is 200306150434, so larger values mean later
                                // recordings.
                                Timber.i("fileUrl :"+fileUrl + ",  size :"+size + ",time:"+time);

                                // The id comes from the first underscore field with the prefix
                                // removed, e.g. F4Plus0 gives 0.
                                int id = Integer.parseInt(fileName.split("_")[0].replace("F4Plus", ""));

                                // 分段视频
                                if (isVideo(fileName) && isSegmentation(fileName)) {

                                    // The third field is the segment number; parseInt ignores
                                    // leading zeros, so 00000443 gives 443.
                                    String videoIds = fileName.split("_")[2];
                                    if (videoIds.startsWith("0")) {
                                        videoIds.substring(1, 2);
                                    }
                                    int videoId = Integer.parseInt(videoIds);
                                    // The letter test runs over the whole URL, and the first match
                                    // in A, B, C, D order wins. A file whose URL has none of the
                                    // four markers is not stored.
                                    if (fileUrl.contains("_A")) {
                                        fileListA.add(new FileClass(fileUrl, fileName, size, time, id, videoId));
                                    } else if (fileUrl.contains("_B")) {
                                        fileListB.add(new FileClass(fileUrl, fileName, size, time, id, videoId));
                                    } else if (fileUrl.contains("_C")) {
                                        fileListC.add(new FileClass(fileUrl, fileName, size, time, id, videoId));
                                    } else if (fileUrl.contains("_D")) {
                                        fileListD.add(new FileClass(fileUrl, fileName, size, time, id, videoId));
                                    }
                                } else {
                                    // Files that are not segmented video keep videoId -1, so the
                                    // merge can only group them with other -1 files of the same
                                    // id.
                                    if (fileUrl.contains("_A")) {
                                        fileListA.add(new FileClass(fileUrl, fileName, size, time, id));
                                    } else if (fileUrl.contains("_B")) {
                                        fileListB.add(new FileClass(fileUrl, fileName, size, time, id));
                                    } else if (fileUrl.contains("_C")) {
                                        fileListC.add(new FileClass(fileUrl, fileName, size, time, id));
                                    } else if (fileUrl.contains("_D")) {
                                        fileListD.add(new FileClass(fileUrl, fileName, size, time, id));
                                    }
                                }
                            }
                        }
                    }


                } catch (Exception e2) {
                    // Any exception ends this host's scan, but files already added stay in the
                    // lists and the finally block still continues the chain.
                    Timber.i("Exception:"+e2.toString());

                    final Exception finalE1 = e2;
                    // Posted to the main looper so the listener runs on the UI thread, not on this
                    // worker.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listListener.onFailure(finalE1.toString());
                        }
                    });

                } finally {

                    Timber.i("============================");

                    // This runs after both success and failure, so one failing host does not stop
                    // the scan. Each host is fetched on a new thread started here, one after
                    // another, and .104 is the last one. Only then does the merge run.
                    // A newer request has replaced the lists, so this scan goes no further.
                    if (allFileList != FileListManager.this.allFileList) {
                        // Nothing is posted here, so the superseded request gets no onSuccess.
                        Timber.i("scan replaced by a newer request");
                    } else if (url.contains("192.168.155.101")) {
                        getFileList("http://192.168.155.102/SD/DETU/", listListener);
                    } else if (url.contains("192.168.155.102")){
                        getFileList("http://192.168.155.103/SD/DETU/", listListener);
                    } else if (url.contains("192.168.155.103")){
                        getFileList("http://192.168.155.104/SD/DETU/", listListener);
                    } else {

                        // 排序
                        Collections.sort(fileListA, new MyComparator());
                        Collections.sort(fileListB, new MyComparator());
                        Collections.sort(fileListC, new MyComparator());
                        Collections.sort(fileListD, new MyComparator());

                        // After the descending sort, each index below points at the newest
                        // not-yet-taken file of its list.
                        int sizeA = fileListA.size();
                        int sizeB = fileListB.size();
                        int sizeC = fileListC.size();
                        int sizeD = fileListD.size();

                        int indexA = 0;
                        int indexB = 0;
                        int indexC = 0;
                        int indexD = 0;

                        // Runs until all four lists are consumed. Each pass builds at most one
                        // group from the current heads.
                        while (indexA < sizeA || indexB < sizeB || indexC < sizeC || indexD < sizeD) {

                            // An exhausted list keeps time 0, id 0 and videoId -1, so it never
                            // sets maxTime.
                            long timeA = 0, timeB = 0, timeC = 0, timeD = 0;
                            int idA = 0, idB = 0, idC = 0, idD = 0;
                            int videoIdA = -1, videoIdB = -1, videoIdC = -1, videoIdD = -1;

                            FileClassGroup fileClassGroup = new FileClassGroup();

                            if (indexA < sizeA) {
                                timeA = fileListA.get(indexA).time;
                                idA = fileListA.get(indexA).id;
                                videoIdA = fileListA.get(indexA).videoId;
                            }
                            if (indexB < sizeB) {
                                timeB = fileListB.get(indexB).time;
                                idB = fileListB.get(indexB).id;
                                videoIdB = fileListB.get(indexB).videoId;
                            }
                            if (indexC < sizeC) {
                                timeC = fileListC.get(indexC).time;
                                idC = fileListC.get(indexC).id;
                                videoIdC = fileListC.get(indexC).videoId;
                            }
                            if (indexD < sizeD) {
                                timeD = fileListD.get(indexD).time;
                                idD = fileListD.get(indexD).id;
                                videoIdD = fileListD.get(indexD).videoId;
                            }

                            // maxTime becomes the newest time among the heads that are present.
                            long maxTime = 0;
                            int maxId = 0;
                            int videoId = -1;
                            if (timeA != 0) {
                                maxTime = timeA;
                            }
                            if (timeB != 0) {
                                maxTime = Math.max(maxTime, timeB);
                            }
                            if (timeC != 0) {
                                maxTime = Math.max(maxTime, timeC);
                            }
                            if (timeD != 0) {
                                maxTime = Math.max(maxTime, timeD);
                            }

                            // On equal times, A is checked first, then B, C and D, so the earliest
                            // letter supplies the id and segment to match.
                            if (maxTime == timeA) {
                                maxId = idA;
                                videoId = videoIdA;
                            } else if (maxTime == timeB) {
                                maxId = idB;
                                videoId = videoIdB;
                            } else if (maxTime == timeC) {
                                maxId = idC;
                                videoId = videoIdC;
                            } else if (maxTime == timeD) {
                                maxId = idD;
                                videoId = videoIdD;
                            }

                            // Heads are matched on id and segment, not time. If A and B both head
                            // with id 0, segment 443, while C heads with segment 442, then A and B
                            // are taken and advanced, and C waits for a later pass.
                            if (idA == maxId && videoIdA == videoId) {
                                fileClassGroup.setFileClassA(fileListA.get(indexA));
                                indexA++;
                            } else {
                                fileClassGroup.setFileClassA(null);
                            }
                            if (idB == maxId && videoIdB == videoId) {
                                fileClassGroup.setFileClassB(fileListB.get(indexB));
                                indexB++;
                            } else {
                                fileClassGroup.setFileClassB(null);
                            }
                            if (idC == maxId && videoIdC == videoId) {
                                fileClassGroup.setFileClassC(fileListC.get(indexC));
                                indexC++;
                            } else {
                                fileClassGroup.setFileClassC(null);
                            }
                            if (idD == maxId && videoIdD == videoId) {
                                fileClassGroup.setFileClassD(fileListD.get(indexD));
                                indexD++;
                            } else {
                                fileClassGroup.setFileClassD(null);
                            }

                            // The group's label is the newest head time, formatted as text.
                            fileClassGroup.setTime(formatTime(maxTime));

                            // Incomplete groups are dropped, yet their files were already advanced
                            // past. Those files therefore appear only in the per-letter lists
                            // handed to onSuccess, not in allFileList.
                            if (fileClassGroup.getFileClassA() == null || fileClassGroup.getFileClassB() == null
                                    || fileClassGroup.getFileClassC() == null || fileClassGroup.getFileClassD() == null) {
                                continue;
                            }
                            allFileList.add(fileClassGroup);
                        }

                        // This is posted to the main thread, like onFailure. onFailure can fire once
                        // for each failing host before this is called.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Hands over the same list objects this scan filled, which are now
                                // sorted newest first.
                                listListener.onSuccess(fileListA, fileListB, fileListC, fileListD, allFileList);
                            }
                        });
                    }
                }
            }

        }).start();

    }

    // 6位日期(yyMMdd) + 6位时间(HHmmss)，如 200306150422 -> 2020.03.06 15:04:22
    private String formatTime(long time) {
        // Requires exactly twelve digits, since each substring reads a fixed position. The "20"
        // prefix turns the two-digit year into four digits.
        String timeStr = String.valueOf(time);
        return "20" + timeStr.substring(0, 2) + "." + timeStr.substring(2, 4) + "." + timeStr.substring(4, 6) +
                " " + timeStr.substring(6, 8) + ":" + timeStr.substring(8, 10) + ":" + timeStr.substring(10, 12);
    }

    /**
     * The check is case-sensitive, so a name ending in .mp4 is not treated as video.
     */
    private boolean isVideo(String fileName) {
        boolean isVideo = false;
        if (fileName.endsWith(".MP4")) {
            isVideo = true;
        }
        return isVideo;
    }

    /**
     * Assumes at least three underscore-separated fields. A third field starting with 0, as in
     * 00000029, marks a segment.
     */
    private boolean isSegmentation(String fileName) {
        boolean isSegmentation = false;
        String[] file = fileName.split("_");
        // F4Plus0_141624_00000029_B.MP4
        if (file[2].startsWith("0")) {
            isSegmentation = true;
        }

        return isSegmentation;
    }

    /**
     * Pairs a directory's href as listed with its full URL. The first six characters of dir are
     * read as yyMMdd when building a file time.
     */
    private class DirUrlClass {

        public DirUrlClass(String dir, String url) {
            this.dir = dir;
            this.url = url;
        }

        private String dir;
        private String url;

        public String getDir() {
            return dir;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * One scanned file. The merge reads these public fields directly, with time in yyMMddHHmmss
     * form as built in the scan.
     */
    public class FileClass {

        public String fileUrl;
        public String fileName;
        public String size;
        public long time;
        public int id;
        /**
         * Stays -1 unless the segmented-video constructor sets it, and -1 is what the merge
         * compares against for non-segmented files.
         */
        public int videoId = -1;

        FileClass(String fileUrl, String fileName, String size, long time, int id) {
            this.fileUrl = fileUrl;
            this.fileName = fileName;
            this.size = size;
            this.time = time;
            this.id = id;
        }

        FileClass(String fileUrl, String fileName, String size, long time, int id, int videoId) {
            this.fileUrl = fileUrl;
            this.fileName = fileName;
            this.size = size;
            this.time = time;
            this.id = id;
            this.videoId = videoId;
        }

    }

    /**
     * Both callbacks are invoked on the main looper. onFailure may fire once per failing host
     * before onSuccess.
     */
    public interface FileListListener {
        public void onSuccess(ArrayList<FileClass> fileListA, ArrayList<FileClass> fileListB, ArrayList<FileClass> fileListC, ArrayList<FileClass> fileListD, ArrayList<FileClassGroup> allFileList);
        public void onFailure(String message);
    }

    /**
     * Holds one file per letter that share an id and segment, plus the formatted newest time among
     * them. The merge keeps only groups where all four slots are set.
     */
    public class FileClassGroup {

        private FileClass fileClassA;
        private FileClass fileClassB;
        private FileClass fileClassC;
        private FileClass fileClassD;
        private String time;


        public FileClassGroup() {



        }

        public FileClassGroup(FileClass fileClassA, FileClass fileClassB, FileClass fileClassC, FileClass fileClassD, String time) {
            this.fileClassA = fileClassA;
            this.fileClassB = fileClassB;
            this.fileClassC = fileClassC;
            this.fileClassD = fileClassD;
            this.time = time;
        }

        public FileClass getFileClassA() {
            return fileClassA;
        }

        public void setFileClassA(FileClass fileClassA) {
            this.fileClassA = fileClassA;
        }

        public FileClass getFileClassB() {
            return fileClassB;
        }

        public void setFileClassB(FileClass fileClassB) {
            this.fileClassB = fileClassB;
        }

        public FileClass getFileClassC() {
            return fileClassC;
        }

        public void setFileClassC(FileClass fileClassC) {
            this.fileClassC = fileClassC;
        }

        public FileClass getFileClassD() {
            return fileClassD;
        }

        public void setFileClassD(FileClass fileClassD) {
            this.fileClassD = fileClassD;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }

    // 自定义比较器 (按照时间从大到小排序)
    private class MyComparator implements Comparator<FileClass> {

        /**
         * The merge depends on this newest-first order, so that comparing list heads always
         * compares the latest remaining file of each letter.
         */
        @Override
        public int compare(FileClass left, FileClass right) {
            // 从大到小
            return Long.valueOf(right.time).compareTo(left.time);
        }

    }

}
