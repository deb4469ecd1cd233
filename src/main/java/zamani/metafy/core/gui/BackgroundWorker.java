/*
 * Runs the application's long tasks on SwingWorker background threads: importing files, loading a
 * saved metadata store, turning an XML metadata export plus an error listing into a new store,
 * matching dataset entries to files on a data directory, exporting records as XML, and checking
 * that dataset files exist. Each inner worker's constructor puts its progress bar into a static
 * field of Main, resets the bar and adds a listener that copies the worker's "progress" property
 * (0 to 100) into that bar. The work then calls setProgress as it goes. Results are written into
 * the static state held in Main (data arrays, metadata lists, file lists, table model and console
 * document), which the table and console show. Each done() runs on the event thread, reports any
 * exception through reportFailure, then posts a WINDOW_CLOSING event to shut the matching progress
 * window.
 */
package zamani.metafy.core.gui;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;
import java.util.concurrent.ExecutionException;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.tika.exception.TikaException;
import org.xml.sax.SAXException;

import zamani.metafy.core.Main;
import zamani.metafy.core.data.AssociateFilesVisitor;
import zamani.metafy.core.data.DataDealer;
import zamani.metafy.core.data.DirectoryCounter;
import zamani.metafy.core.data.DirectoryVisitor;
import zamani.metafy.core.data.ErrorFormatter;
import zamani.metafy.core.persistence.Deserializer;
import zamani.metafy.core.persistence.MetadataStore;
import zamani.metafy.core.persistence.Serializer;
import zamani.metafy.core.utility.FileSize;
import zamani.metafy.core.utility.FileTypes;
import zamani.metafy.core.utility.HttpGet;
import zamani.metafy.core.utility.ServerPath;
import zamani.metafy.core.utility.Utility;
import zamani.metafy.core.xml.XMLReader;
import zamani.metafy.core.xml.XMLWriter;

/**
 * Holds no state of its own. The workers are non-static inner classes, so each one is created
 * through an instance of this class, for example outer.new ImportWorker(bar, dirs).
 */
public final class BackgroundWorker {

    /**
     * Called from done(): writes to the console the exception that ended the worker's
     * doInBackground, which is only available through get().
     */
    static void reportFailure(SwingWorker<Void, Void> worker, String action) {
        try {
            // done() runs only after doInBackground has finished, so get() returns at once here. A
            // normal finish returns null and nothing is printed.
            worker.get();
        } catch (ExecutionException e) {
            // getCause gives what doInBackground threw. For the load and associate workers this
            // can be the InvocationTargetException that invokeAndWait wraps around a failure
            // inside its Runnable, which the next line unwraps to the real error.
            Throwable cause = e.getCause();
            // what failed in code run on the event thread comes wrapped
            if (cause instanceof InvocationTargetException) cause = cause.getCause();
            GUIModifier.printConsoleError(action, cause);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared, so code
            // further up the event thread can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Counts the files under every chosen root, then walks each root with a DirectoryVisitor that
     * reports progress back through setProgressAmount. When the walk ends, done() rebuilds the
     * table from what DataDealer gathered.
     */
    public class ImportWorker extends SwingWorker<Void, Void> {

        private File[] dir;
        int filesProcessedCount;
        /**
         * Overall file total for all roots together, filled by calculateNumFilesInDirectory and
         * passed to every visitor so it can work out percentages.
         */
        int filesInDirectory = 0;

        public ImportWorker(JProgressBar aProgressBar, File[] dir) {
            // The bar is kept in Main rather than in the worker, and the listener below reaches it
            // through Main. A worker created later replaces it for every listener that reads this
            // field.
            Main.progressImport = aProgressBar;
            this.filesProcessedCount = 0;
            this.dir = dir;
            this.filesInDirectory = 0;
            //change listener for updating progress bar
            addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        // SwingWorker delivers property changes on the event dispatch thread, so
                        // the bar is updated on the thread that paints it.
                        if ("progress".equals(evt.getPropertyName())) {
                            Main.progressImport.setValue((Integer) evt.getNewValue());
                        }
                    }
                });

            //start progress bar
            Main.progressImport.setVisible(true);
            Main.progressImport.setStringPainted(true);
            Main.progressImport.setValue(0);
            // Resets the worker's own progress property as well as the bar. SwingWorker only fires
            // a change event when the value actually differs.
            setProgress(0);
        }

        /**
         * Public because setProgress is protected and the visitor that walks the files reports
         * through this worker. The value must be 0 to 100, or SwingWorker.setProgress throws
         * IllegalArgumentException.
         */
        public void setProgressAmount(int progressAmount) {
            setProgress(progressAmount);
        }

        private void calculateNumFilesInDirectory() throws IOException, SAXException, TikaException {
            // The value returned for each root is not used. The total is read from
            // Main.totalFilesCount only after every root has been passed.
            for (File file : dir) {
                DataDealer.getFilesInDirectoryCount(file);
            }
            filesInDirectory = Main.totalFilesCount;
        }

        @Override
        protected Void doInBackground() throws Exception {
            // Counting runs before any visitor is built, because each visitor needs the finished
            // total when it is constructed.
            calculateNumFilesInDirectory();
            for (File directory : dir) {
                // Every visitor gets the same overall total, plus this worker as the target for
                // its progress reports.
                DirectoryVisitor directoryVisitor = new DirectoryVisitor(directory.getPath(), this, filesInDirectory);
                directoryVisitor.processFiles();
            }

            return null;
        }

        /**
         * Runs on the event dispatch thread after doInBackground ends, including when it threw,
         * which is then reported in the console.
         */
        @Override
        public void done() {
            // Reports any failure first. The table below is still rebuilt afterwards, from
            // whatever DataDealer holds at that point.
            reportFailure(this, "Load/Add Files/Directory");
            //build and show the object array
            DataDealer.filesToObjectArray();
            // setModel followed by fireTableDataChanged makes the table reread all rows of the
            // rebuilt model.
            Main.table.setModel(Main.booleanTableModel);
            Main.booleanTableModel.fireTableDataChanged();
            Main.datasetDirectory = "";
            //close the import progress window
            WindowEvent wev = new WindowEvent(Main.popupImportProgressWindow, WindowEvent.WINDOW_CLOSING);
            // Posting WINDOW_CLOSING on the system event queue makes the popup close as if the
            // user had shut it, so its default close operation and window listeners run.
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);
        }
    }

    /**
     * Reads a serialized MetadataStore from a file off the event thread, then copies its parts
     * into Main and the form on the event thread. Loading runs in one step, so the bar moves only
     * through its reset.
     */
    public class LoadMetadataWorker extends SwingWorker<Void, Void> {

        private String pathToMetadataFile;

        public LoadMetadataWorker(JProgressBar aProgressBar, String pathToMetadataFile) {
            Main.loadMetadataProgressBar = aProgressBar;
            this.pathToMetadataFile = pathToMetadataFile;
            //change listener for updating progress bar
            addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if ("progress".equals(evt.getPropertyName())) {
                            Main.loadMetadataProgressBar.setValue((Integer) evt.getNewValue());
                        }
                    }
                });
            //start progress bar
            Main.loadMetadataProgressBar.setVisible(true);
            Main.loadMetadataProgressBar.setStringPainted(true);
            Main.loadMetadataProgressBar.setValue(0);
            setProgress(0);
        }

        /**
         * Uses its parameter, not the field. doInBackground passes the field in. Deserializing
         * runs on the worker thread and only the assignments are handed to the event thread.
         */
        public void loadMetadata(String pathToMetadataFile) throws IOException, InterruptedException, InvocationTargetException {
            Deserializer deserializer = new Deserializer(pathToMetadataFile);
            // Final so the anonymous Runnable below can capture it.
            final MetadataStore metadataObject = deserializer.deserializeMetadata();
            // null means the file could not be read as a store; nothing is changed then
            if (metadataObject == null) throw new IOException("No metadata could be read from " + pathToMetadataFile);

            // The store goes into the shared state and the form on the event thread, which reads
            // them to paint.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Main.data = metadataObject.getData();
                    Main.listOfFilePathsInDataset = metadataObject.getListOfFilePathsInDataset();
                    Main.listOfFileCorrespondingPIDSInDataset = metadataObject.getListOfFileCorrespondingPIDSInDataset();
                    Main.metadataFields = metadataObject.getMetadataFields();
                    Main.metadata = metadataObject.getMetadata();
                    Main.idAndFileTypeList = metadataObject.getIDAndFileTypeList();
                    Main.basicMetadataSchema = metadataObject.getBasicMetadataSchema();
                    Main.filesInDataset = metadataObject.getFilesInDataset();

                    // Index layout matches what TransformMetadataWorker saves: 0 identifier
                    // prefix, 1 source of data, 2 country, 3 site name, 4 structure. An array with
                    // fewer than five entries throws inside the Runnable, and that error surfaces
                    // through reportFailure.
                    String[] automationFields = metadataObject.getAutomationFields();
                    Main.identifierPrefix.setText(automationFields[0]);
                    Main.sourceOfData.setText(automationFields[1]);
                    Main.coverageSpatialCountry.setText(automationFields[2]);
                    Main.coverageSpatialSitename.setText(automationFields[3]);
                    Main.coverageSpatialStructure.setText(automationFields[4]);
                    // The table model gets the store's data as well. setModel plus
                    // fireTableDataChanged then make the table repaint from it.
                    Main.booleanTableModel.data = metadataObject.getData();
                    Main.table.setModel(Main.booleanTableModel);
                    Main.booleanTableModel.fireTableDataChanged();

                    // Restores the PID counter. TransformMetadataWorker saves
                    // XMLReader.currentPIDcount + 1 here, so new ids continue after the highest
                    // one read.
                    Main.fileIndex = metadataObject.getCurrentPIDCount();
                }
            });

        }

        @Override
        protected Void doInBackground() throws Exception {
            loadMetadata(this.pathToMetadataFile);
            return null;
        }

        @Override
        public void done() {
            // No table refresh is needed here, because loadMetadata already updated the table on
            // the event thread before the worker finished.
            reportFailure(this, "Load Metadata");
            //close the load metadata progress window
            WindowEvent wev = new WindowEvent(Main.popupLoadMetadataProgressWindow, WindowEvent.WINDOW_CLOSING);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);
        }

    }

    /**
     * Builds a new .metafy store from an XML metadata export and an error file. The error file
     * maps record PIDs to file paths, and those paths are rewritten for the shared drive before
     * the store is written into a per-country and per-site folder.
     */
    public class TransformMetadataWorker extends SwingWorker<Void, Void> {

        private String coverageSpatialCountryText;
        private String coverageSpatialSitenameText;
        private String siteLatitudeText;
        private String siteLongitudeText;
        private String sharedDrivePathServerText;
        private String sharedDrivePathClientText;
        private String alukaMetadataFilePathText;
        private String alukaErrorFilePathText;
        private String alukaDataDirectoryFilePathText;
        private String transformedMetadataPathText;

        public TransformMetadataWorker(JProgressBar aProgressBar, String coverageSpatialCountryText,
            String coverageSpatialSitenameText, String siteLatitudeText, String siteLongitudeText,
            String sharedDrivePathServerText, String sharedDrivePathClientText, String alukaMetadataFilePathText,
            String alukaErrorFilePathText, String alukaDataDirectoryFilePathText, String transformedMetadataPathText) {
            Main.transformMetadataProgressBar = aProgressBar;
            this.coverageSpatialCountryText = coverageSpatialCountryText;
            this.coverageSpatialSitenameText = coverageSpatialSitenameText;
            this.siteLatitudeText = siteLatitudeText;
            this.siteLongitudeText = siteLongitudeText;
            this.sharedDrivePathServerText = sharedDrivePathServerText;
            this.sharedDrivePathClientText = sharedDrivePathClientText;
            this.alukaMetadataFilePathText = alukaMetadataFilePathText;
            this.alukaErrorFilePathText = alukaErrorFilePathText;
            this.alukaDataDirectoryFilePathText = alukaDataDirectoryFilePathText;
            this.transformedMetadataPathText = transformedMetadataPathText;
            //change listener for updating progress bar
            addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if ("progress".equals(evt.getPropertyName())) {
                            Main.transformMetadataProgressBar.setValue((Integer) evt.getNewValue());
                        }
                    }
                });
            //start progress bar
            Main.transformMetadataProgressBar.setVisible(true);
            Main.transformMetadataProgressBar.setStringPainted(true);
            Main.transformMetadataProgressBar.setValue(0);
            setProgress(0);
            // Pins the bar's range to the 0 to 100 scale that setProgress uses.
            Main.transformMetadataProgressBar.setMaximum(100);
        }

        /**
         * Steps run in a fixed order. First the error listing and XML records are read into static
         * lists, then the output folder is made, then each record gets its file path and
         * extension, and finally the table array and serialized store are written.
         */
        public void transformMetadata(String coverageSpatialCountryText,
            String coverageSpatialSitenameText, String siteLatitudeText,
            String siteLongitudeText, String sharedDrivePathServerText,
            String sharedDrivePathClientText, String alukaMetadataFilePathText,
            String alukaErrorFilePathText, String alukaDataDirectoryFilePathText,
            String transformedMetadataPathText) throws IOException {

            //read file paths and PIDs from the error file
            new ErrorFormatter(alukaErrorFilePathText);
            // The ErrorFormatter constructor call just above fills these static lists, so it has
            // to run before they are read. The code treats the two lists as parallel: the path at
            // index i belongs to the PID at index i.
            ArrayList<String> filePathList = ErrorFormatter.filePathList;
            ArrayList<String> PIDList = ErrorFormatter.PIDList;

            ArrayList<String> filePathListMetadataRecords = new ArrayList<>();
            ArrayList<String> correspondingPIDListMetadataRecords = new ArrayList<>();

            //get metadata records from file
            new XMLReader(alukaMetadataFilePathText);
            // Filled by the XMLReader constructor above. The three lists are read with one shared
            // record index, so they must hold the same number of records.
            ArrayList<ArrayList<String>> metadataFieldsList = XMLReader.metadataFieldsList;
            ArrayList<ArrayList<String>> metadataList = XMLReader.metadataList;
            ArrayList<String[]> idAndFileTypeList = XMLReader.idAndFileTypeList;

            ArrayList<File> filesInDatasetList = new ArrayList<>();

            //camel case the country and site
            String countryCamelCase = Utility.toCamelCase(coverageSpatialCountryText);
            String site = coverageSpatialSitenameText;
            String siteCamelCase = Utility.toCamelCase(site);
            // With camel-cased country C and site S, the folder becomes
            // <transformedMetadataPathText>/C_S_transformed. The store written below goes inside
            // it as S.metafy.
            String transformedMetadataOutputPath = transformedMetadataPathText + "/"
                + countryCamelCase + "_" + siteCamelCase + "_transformed";
            File dir = new File(transformedMetadataOutputPath);
            // mkdir creates only the last folder level and returns false if the folder already
            // exists. Its result is ignored, so transformedMetadataPathText must already exist.
            dir.mkdir();

            int recordPIDIndex;
            String recordFilePath;
            int metadataRecordIndex = 0;
            int metadataFieldsListSize = metadataFieldsList.size();
            for (ArrayList<String> metadataRecord : metadataFieldsList) {

                // The PID is the second entry (index 1) of each metadata record.
                // ExportMetadataWorker reads the same entry to name its files.
                String recordPID = metadataList.get(metadataRecordIndex).get(1);
                // indexOf returns the first match, so if the error file lists a PID twice, its
                // first path is used. A PID that is not listed gives -1.
                recordPIDIndex = PIDList.indexOf(recordPID);
                //if the FileID exists in errorPIDS list then get the file path
                recordFilePath = "undefined";
                if (recordPIDIndex > -1) {
                    recordFilePath = filePathList.get(recordPIDIndex);
                }

                //replace file extension in idAndfiletype list
                String[] idAndFileType = idAndFileTypeList.get(metadataRecordIndex);
                //if no file found the extension is "undefined"
                if (recordFilePath.equals("undefined")) {
                    idAndFileType[1] = "undefined";
                } else {
                    idAndFileType[1] = Utility.getExtension(recordFilePath);
                }
                idAndFileTypeList.set(metadataRecordIndex, idAndFileType);

                // One entry is added per record even when the path is "undefined", so both lists
                // stay aligned with the record index.
                filePathListMetadataRecords.add(recordFilePath);
                correspondingPIDListMetadataRecords.add(recordPID);

                //get the adjusted file path on the shared drive (this is the client)
                String[] clientServerFilePaths = ServerPath.calculateNewFilePaths(recordFilePath,
                    alukaDataDirectoryFilePathText,
                    sharedDrivePathServerText, sharedDrivePathClientText);

                // Only element 0, the client-side path, is used. The dataset's File objects
                // therefore point at the client view of the shared drive.
                String clientFilePath = clientServerFilePaths[0];

                filesInDatasetList.add(new File(clientFilePath));

                metadataRecordIndex++;
                // Scaled to 95 so the loop tops out at 95 and 100 is set only once serialization
                // finishes. With 4 records, after the third one this gives (3/4)*95 = 71.25, which
                // becomes 71.
                setProgress((int) (((double) (metadataRecordIndex) / metadataFieldsListSize) * 95));
            }

            String identifierPrefix = XMLReader.identifierPrefix;
            String sourceOfData = XMLReader.sourceOfData;

            // Nine entries in a fixed order. LoadMetadataWorker reads positions 0 to 4 back, and
            // the structure field at index 4 is saved empty.
            String[] automationFields = new String[9];
            automationFields[0] = identifierPrefix;
            automationFields[1] = sourceOfData;
            automationFields[2] = coverageSpatialCountryText;
            automationFields[3] = coverageSpatialSitenameText;
            automationFields[4] = "";
            automationFields[5] = siteLatitudeText;
            automationFields[6] = siteLongitudeText;
            automationFields[7] = sharedDrivePathClientText;
            automationFields[8] = sharedDrivePathServerText;

            //build the object array for display on table
            Object[][] dataObjectArray = DataDealer.transformedMetadataToObjectArray(filesInDatasetList,
                metadataList, idAndFileTypeList);

            //serialize the data
            Serializer serializer = new Serializer(transformedMetadataPathText + "/"
                + countryCamelCase + "_" + siteCamelCase + "_transformed" + "/"
                + siteCamelCase + ".metafy");
            // The store path repeats the output folder built above plus the camel-cased site name
            // with a .metafy extension. The PID count is saved one past XMLReader.currentPIDcount.
            serializer.serializeMetadata(idAndFileTypeList, metadataFieldsList, metadataList, filesInDatasetList,
                dataObjectArray, filePathListMetadataRecords, correspondingPIDListMetadataRecords,
                Main.basicMetadataSchema, automationFields, XMLReader.currentPIDcount + 1);

            setProgress(100);
        }

        @Override
        protected Void doInBackground() throws Exception {
            transformMetadata(this.coverageSpatialCountryText,
                this.coverageSpatialSitenameText,
                this.siteLatitudeText,
                this.siteLongitudeText,
                this.sharedDrivePathServerText,
                this.sharedDrivePathClientText,
                this.alukaMetadataFilePathText,
                this.alukaErrorFilePathText,
                this.alukaDataDirectoryFilePathText,
                this.transformedMetadataPathText);
            return null;
        }

        @Override
        public void done() {
            // Reports any failure, then closes the transform window the same way the other workers
            // close theirs.
            reportFailure(this, "Transform Aluka Metadata");
            //close the transform metadata progress window
            WindowEvent wev = new WindowEvent(Main.transformAlukaMetadataWindow, WindowEvent.WINDOW_CLOSING);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);
            Main.JProgressBarPanel = new JPanel();
        }
    }

    /**
     * Links dataset entries to real files by file name. It lists the files under a data directory,
     * first from a server listing and otherwise by walking the folder locally, then on the event
     * thread rewrites each matched entry's path in Main and logs each match or miss to the
     * console.
     */
    public class AssociateFilesWorker extends SwingWorker<Void, Void> {

        private String dataDirectoryPathText;
        private String sharedDrivePathServer;

        //count of associated files and their filenames and paths
        int associatedFilesCount;
        int associatedFilesIndex;
        /**
         * Parallel lists: the name at index i is the last path part of the path at index i. They
         * are filled by the server listing or replaced wholesale by the visitor's lists.
         */
        ArrayList<String> associatedFileNameList;
        ArrayList<String> associatedFilePathList;

        public AssociateFilesWorker(JProgressBar aProgressBar, String dataDirectoryPathText,
            String sharedDrivePathServer) {
            this.dataDirectoryPathText = dataDirectoryPathText;
            this.sharedDrivePathServer = sharedDrivePathServer;
            Main.associateFilesProgressBar = aProgressBar;
            this.associatedFilesCount = 0;
            this.associatedFilesIndex = 0;
            this.associatedFileNameList = new ArrayList<>();
            this.associatedFilePathList = new ArrayList<>();
            //change listener for updating progress bar
            addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if ("progress".equals(evt.getPropertyName())) {
                            Main.associateFilesProgressBar.setValue((Integer) evt.getNewValue());
                        }
                    }
                });

            //start progress bar
            Main.associateFilesProgressBar.setVisible(true);
            Main.associateFilesProgressBar.setStringPainted(true);
            Main.associateFilesProgressBar.setValue(0);
            setProgress(0);
        }

        /**
         * Public because setProgress is protected and AssociateFilesVisitor reports through this
         * worker. The value must stay within 0 to 100.
         */
        public void setProgressAmount(int progressAmount) {
            setProgress(progressAmount);
        }

        /**
         * Counting comes before listing, so both the server and local paths have a denominator for
         * progress. The local walk runs only when the server listing fails or is empty.
         */
        public void associateFiles(String dataDirectoryPathText) throws IOException, SAXException, TikaException, InterruptedException, InvocationTargetException {
            //get the server path of the data directory
            String associatedDirServer = ServerPath.calculateServerDirectoryPath(dataDirectoryPathText, sharedDrivePathServer);

            //Get count of files in associated directory
            getFilesCount(associatedDirServer, dataDirectoryPathText);

            //get files from server, or get files from local directory
            if (!getAssociatedFilesFromServer(dataDirectoryPathText, associatedDirServer, associatedFilesCount)) {
                getAssociatedFiles(dataDirectoryPathText, associatedFilesCount);
            }

            //convert path list to filename list
            final ArrayList<String> datasetFilenames = filePathListToFileNameList();

            // The records, the console and the table are changed on the event thread, which reads
            // them to paint.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // Walks Main.listOfFilePathsInDataset in step with datasetFilenames, which was
                    // built from it in the same order. filesInDataset and the PID list are read
                    // with the same index.
                    int index = 0;
                    for (String fileName : datasetFilenames) {
                        //get this string index on associatedfileNameList;
                        int associatedFileNameIndex = associatedFileNameList.indexOf(fileName);
                        //if the filename exists get the file path
                        if (associatedFileNameIndex > -1) {
                            // An exact name match comes first. If two listed files share a name in
                            // different folders, indexOf picks the first one listed.
                            String associatedFilePath = associatedFilePathList.get(associatedFileNameIndex);
                            //set on lists of files and filepathlists
                            String oldFilePath = Main.listOfFilePathsInDataset.get(index);
                            // File list and path list are both updated, so later saves and the
                            // rebuilt table agree on the new path.
                            Main.filesInDataset.set(index, new File(associatedFilePath));
                            Main.listOfFilePathsInDataset.set(index, associatedFilePath);
                            //append to the console its info about associated file
                            try {
                                Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Info: ", Main.infoAttributes);
                                Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Action:   ", Main.boldAttributes);
                                Main.consoleDocument.insertString(Main.consoleDocument.getLength(),
                                    "Associate File. \n PID: " + Main.listOfFileCorrespondingPIDSInDataset.get(index)
                                    + " \n Old file path: " + oldFilePath
                                    + " \n New Associated file path:" + associatedFilePath + " \n", null);
                            } catch (Exception ex) {

                                // A console write failure is only printed to standard output, and
                                // the loop goes on with the next file.
                                System.out.println(ex);
                            }
                        } else {
                            //if the file name is not found yet, convert it to a _ format and find it again
                            //example is Coffee-3.jpg exists as Coffee_3.jpg
                            String tempNewFileName = "";
                            // Second try for names whose file uses underscores, as the example
                            // above says. replace swaps every hyphen, so a-b-c.tif becomes
                            // a_b_c.tif. The reverse case, an underscore name matching a hyphen
                            // file, is not tried.
                            if (fileName.contains("-")) {
                                tempNewFileName = fileName.replace("-", "_");
                            }
                            associatedFileNameIndex = associatedFileNameList.indexOf(tempNewFileName);
                            //if the filename exists get the file path
                            if (associatedFileNameIndex > -1) {
                                String associatedFilePath = associatedFilePathList.get(associatedFileNameIndex);
                                //set on lists of files and filepathlists
                                String oldFilePath = Main.listOfFilePathsInDataset.get(index);
                                Main.filesInDataset.set(index, new File(associatedFilePath));
                                Main.listOfFilePathsInDataset.set(index, associatedFilePath);
                                //append to the console its info about associated file
                                try {
                                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Info: ", Main.infoAttributes);
                                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Action:   ", Main.boldAttributes);
                                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(),
                                        "Associate File. \n PID: " + Main.listOfFileCorrespondingPIDSInDataset.get(index)
                                        + " \n Old file path: " + oldFilePath
                                        + " \n New Associated file path:" + associatedFilePath + " \n", null);
                                } catch (Exception ex) {
                                    System.out.println(ex);
                                }
                            } else {
                                //none associated file to datasetfile, append to console error text
                                try {
                                    // On a miss the entry keeps its old path and only an error
                                    // line is written.
                                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Error: ", Main.errorAttributes);
                                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Associate File failed:   ", Main.boldAttributes);
                                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(),
                                        "PID: " + Main.listOfFileCorrespondingPIDSInDataset.get(index)
                                        + " \n File path: " + Main.listOfFilePathsInDataset.get(index)
                                        + " \n", null);
                                } catch (Exception ex) {
                                    System.out.println(ex);
                                }
                            }
                        }

                        index++;
                    }

                    //populate the obect Array
                    Object[][] tempData = DataDealer.transformedMetadataToObjectArray(Main.filesInDataset,
                        Main.metadata, Main.idAndFileTypeList);
                    // Rebuilt from the updated filesInDataset, so the table shows the new paths.
                    // Main.data and the table model receive the same array.
                    Main.data = tempData;
                    Main.booleanTableModel.data = tempData;
                    //create the new jtable model and display data
                    Main.table.setModel(Main.booleanTableModel);
                    Main.booleanTableModel.fireTableDataChanged();
                }
            });

        }

        /**
         * Returns true only when the listing was read and held at least one line. Entries are
         * appended to the lists the worker already holds.
         */
        public boolean getAssociatedFilesFromServer(String associatedDirClient, String associatedDirServer, int associatedFilesCount) {

            boolean success = true;
            String fullFilePath;
            //get the filenames and their file paths and store them to lists
            int currentFileCount = 0;
            //get drive letter
            File associatedDir = new File(associatedDirClient);
            // The drive or root of the client directory is put in front of each server path, so
            // listed files can be opened from this machine.
            Path tempPath = associatedDir.toPath();
            // Only an absolute path has a root; a relative one gives null here. On Windows "D:\"
            // becomes "D:" after the backslash is removed, and elsewhere "/" becomes "".
            String tempDriveLetter = tempPath.getRoot().toString();
            String driveLetter = tempDriveLetter.replace("\\", "").replace("/", "");

            try {
                // The server directory is URL-encoded as UTF-8 into the query. The reply is read
                // as text with one full server path per line.
                URL url = new URL("http://archive-server.example/zamaniProject_archive/inc/associate_files/getAssociatedFilesTextFile.php?dir=" + URLEncoder.encode(associatedDirServer, StandardCharsets.UTF_8));
                Scanner s = new Scanner(url.openStream());

                while (s.hasNextLine()) {
                    fullFilePath = s.nextLine();

                    // Every occurrence of the server share prefix is removed and the client root
                    // is put in front. With the prefix /srv/share, the line /srv/share/site/a.jpg
                    // and root D:, the result is D:/site/a.jpg.
                    this.associatedFilePathList.add(driveLetter + (fullFilePath.replace(this.sharedDrivePathServer, "")));
                    // Takes the text after the last slash. A line with no slash gives lastIndexOf
                    // -1, so the whole line is taken as the name.
                    this.associatedFileNameList.add(fullFilePath.substring(fullFilePath.lastIndexOf("/") + 1, fullFilePath.length()));

                    currentFileCount++;
                    //update the progress bar
                    setProgressAmount((int) (((double) currentFileCount / associatedFilesCount) * 100));
                }
                s.close();

            } catch (IOException ex) {
                //return false -- server listing could not be read
                success = false;
                // Lines read before the failure may already be in the lists. The local walk that
                // follows replaces both lists, so those entries are dropped.
                return success;

            }
            //if count of files is 0, return false
            if (currentFileCount == 0) {
                // An empty listing counts as a failure, so the caller falls back to walking the
                // directory.
                success = false;
                return success;
            }

            return success;
        }

        /**
         * Returns names in the same order as Main.listOfFilePathsInDataset, using File.getName,
         * which keeps only the last path element.
         */
        public ArrayList<String> filePathListToFileNameList() {
            ArrayList<String> tempListOfFilenames = new ArrayList<>();
            for (String filePath : Main.listOfFilePathsInDataset) {
                File f = new File(filePath);
                tempListOfFilenames.add(f.getName());
            }
            return tempListOfFilenames;
        }

        public void getAssociatedFiles(String dir, int associatedFilesCount) throws IOException, SAXException, TikaException {

            // The visitor gets this worker so it can report progress through setProgressAmount,
            // and the count as its denominator.
            AssociateFilesVisitor associateFilesVisitor = new AssociateFilesVisitor(dir, this, associatedFilesCount);
            associateFilesVisitor.processFiles();

            //collect the associated Filenames and Paths
            this.associatedFileNameList = associateFilesVisitor.getAssociatedFileNameList();
            this.associatedFilePathList = associateFilesVisitor.getAssociatedFilePathList();

        }

        /**
         * Asks the server for the file count first. Any exception or a result of zero or less
         * falls back to a local recursive count of the supported file types.
         */
        void getFilesCount(String associatedDirServer, String path) throws IOException {
            int temporaryDirectoryCount = -1;
            try {
                //Try checking count of files in directory by sending http request to server
                temporaryDirectoryCount = HttpGet.getDirectoryCount("http://archive-server.example/zamaniProject_archive/inc/getDirectoryCount.php?dir=" + URLEncoder.encode(associatedDirServer, StandardCharsets.UTF_8));
            } catch (Exception e) {
                temporaryDirectoryCount = -1;
            }

            // A server count of 0 is treated the same as no answer, so the local count is used.
            if (temporaryDirectoryCount > 0) {
                this.associatedFilesCount = temporaryDirectoryCount;
            } else {
                //recursively count files in directory
                DirectoryCounter directoryCounter = new DirectoryCounter(path, FileTypes.supportedFileTypes);
                directoryCounter.countRecursively();
                this.associatedFilesCount = directoryCounter.getFilesInDirectoryCount();
            }
        }

        @Override
        protected Void doInBackground() throws Exception {
            associateFiles(this.dataDirectoryPathText);
            return null;
        }

        @Override
        public void done() {
            reportFailure(this, "Associate Files");
            //close the associate progress window
            WindowEvent wev = new WindowEvent(Main.associateFilesWindow, WindowEvent.WINDOW_CLOSING);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);
            // Replaces Main.JProgressBarPanelAssociateFiles with a new empty panel once the window
            // has been asked to close.
            Main.JProgressBarPanelAssociateFiles = new JPanel();
        }
    }

    /**
     * Exports the dataset as XML. It writes one country and one site collection file, then one
     * object file for each record that is checked in the table and whose file exists, all inside a
     * per-country and per-site output folder.
     */
    public class ExportMetadataWorker extends SwingWorker<Void, Void> {

        private String siteLatitudeText;
        private String siteLongitudeText;
        private String sharedDrivePathServerText;
        private String sharedDrivePathClientText;
        private String outputMetadataPathText;

        public ExportMetadataWorker(JProgressBar aProgressBar, String siteLatitudeText, String siteLongitudeText,
            String sharedDrivePathServerText, String sharedDrivePathClientText, String outputMetadataPathText) {
            Main.exportMetadataProgressBar = aProgressBar;

            this.siteLatitudeText = siteLatitudeText;
            this.siteLongitudeText = siteLongitudeText;
            this.sharedDrivePathServerText = sharedDrivePathServerText;
            this.sharedDrivePathClientText = sharedDrivePathClientText;
            this.outputMetadataPathText = outputMetadataPathText;
            //change listener for updating progress bar
            addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if ("progress".equals(evt.getPropertyName())) {
                            Main.exportMetadataProgressBar.setValue((Integer) evt.getNewValue());
                        }
                    }
                });
            //start progress bar
            Main.exportMetadataProgressBar.setVisible(true);
            Main.exportMetadataProgressBar.setStringPainted(true);
            Main.exportMetadataProgressBar.setValue(0);
            setProgress(0);
        }

        public void exportMetadata(String siteLatitudeText, String siteLongitudeText,
            String sharedDrivePathServerText, String sharedDrivePathClientText,
            String outputMetadataPathText) {

            //get the country and camel case
            String country = Main.coverageSpatialCountry.getText();
            String countryCamelCase = Utility.toCamelCase(country);
            // Collection PIDs are the camel-cased name followed by "Collection:1". The site
            // collection file is given the country PID as its parent.
            String countryPID = countryCamelCase + "Collection:1";
            //get the site and camel case
            String site = Main.coverageSpatialSitename.getText();
            String siteCamelCase = Utility.toCamelCase(site);
            String sitePID = siteCamelCase + "Collection:1";

            //create the output folders
            String writeDirectory = outputMetadataPathText + "/" + countryCamelCase + "_" + siteCamelCase + "_output";
            File dir = new File(writeDirectory);
            // mkdir makes only one level, so the outer folder has to be created before the inner
            // metadata folder.
            dir.mkdir();
            String writeDirectoryInner = writeDirectory + "/" + siteCamelCase + "_metadata";
            File dirInner = new File(writeDirectoryInner);
            dirInner.mkdir();

            //write country collection file
            XMLWriter.writeXMLCountryCollectionFile(writeDirectoryInner + "/" + countryCamelCase + "Collection1.xml", countryPID, country);
            //write site collection file
            XMLWriter.writeXMLSiteCollectionFile(writeDirectoryInner + "/" + siteCamelCase + "Collection2.xml", siteCamelCase + "Collection:1", countryPID, site, siteLatitudeText, siteLongitudeText, country);

            // One index is shared by Main.metadataFields, Main.data, Main.filesInDataset and
            // Main.metadata, so all four must list the records in the same order. Column 0 of
            // Main.data holds the checkbox value.
            int metadataRecordIndex = 0;
            int metadataFieldsListSize = Main.metadataFields.size();
            //for each file to be exported and its corresponding metadata
            for (ArrayList<String> metadataRecord : Main.metadataFields) {
                //if the record is checked
                if ((Boolean) Main.data[metadataRecordIndex][0]) {
                    //if the file exists
                    File file = Main.filesInDataset.get(metadataRecordIndex);
                    // Unchecked records and records whose file is missing are skipped without a
                    // console message, but they still count toward progress.
                    if (file.exists()) {
                        //export the xml object file
                        String[] filename = Main.metadata.get(metadataRecordIndex).get(1).split(":");
                        // The file's own path is the client path. The server path is derived from
                        // it using the two shared-drive roots.
                        String filesPathOnClient = file.getPath();
                        String filesPathOnServer = ServerPath.getFilepathOnServer(file.getPath(), sharedDrivePathServerText, sharedDrivePathClientText);
                        // The output name is the record PID with its colon removed: a PID like
                        // abc:12 splits into abc and 12 and is written as abc12.xml.
                        XMLWriter.writeXMLFile(metadataRecord, Main.metadata.get(metadataRecordIndex),
                            writeDirectoryInner + "/" + filename[0] + filename[1] + ".xml", sitePID, filesPathOnServer, filesPathOnClient, FileSize.humanReadable(file));

                    }
                }

                metadataRecordIndex++;
                // Counts every record, exported or skipped, so progress reaches 100 at the last
                // record.
                setProgress((int) (((double) metadataRecordIndex / metadataFieldsListSize) * 100));
            }
        }

        @Override
        protected Void doInBackground() throws Exception {
            exportMetadata(siteLatitudeText, siteLongitudeText, sharedDrivePathServerText,
                sharedDrivePathClientText, outputMetadataPathText);
            return null;
        }

        @Override
        public void done() {
            reportFailure(this, "Export Metadata");
            //close the export metadata progress window
            WindowEvent wev = new WindowEvent(Main.exportMetadataWindow, WindowEvent.WINDOW_CLOSING);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);
            Main.JProgressBarPanelExportMetadata = new JPanel();
        }
    }

    /**
     * Checks that every file in the dataset exists and writes one error per missing file, followed
     * by a summary, to the console.
     */
    public class ValidateMetadataWorker extends SwingWorker<Void, Void> {

        public ValidateMetadataWorker(JProgressBar aProgressBar) {
            Main.validateMetadataProgressBar = aProgressBar;
            //change listener for updating progress bar
            addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if ("progress".equals(evt.getPropertyName())) {
                            Main.validateMetadataProgressBar.setValue((Integer) evt.getNewValue());
                        }
                    }
                });
            //start progress bar
            Main.validateMetadataProgressBar.setVisible(true);
            Main.validateMetadataProgressBar.setStringPainted(true);
            Main.validateMetadataProgressBar.setValue(0);
            setProgress(0);
        }

        //checks all dataset files if they exist at file path
        public void validateMetadataFilePaths() {
            // Becomes false at the first missing file and never goes back to true.
            boolean validMetadata = true;
            int totalValidFiles = 0;
            int totalInvalidFiles = 0;
            // Read once before the loop and used only as the progress denominator.
            int totalFilesInDataset = Main.filesInDataset.size();

            int index = 0;
            //check first if files in dataset are available
            for (File file : Main.filesInDataset) {
                // A missing file is logged with its PID and path from the parallel dataset lists
                // at the same index.
                if (!file.exists()) {
                    validMetadata = false;
                    totalInvalidFiles++;
                    try {
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Error: ", Main.errorAttributes);
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Metadata Record Invalid:   ", Main.boldAttributes);
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "PID: " + Main.listOfFileCorrespondingPIDSInDataset.get(index) + " \n", null);
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "File path Does not exist: " + Main.listOfFilePathsInDataset.get(index) + " \n", null);
                    } catch (Exception ex) {
                        System.out.println(ex);
                    }
                } else {
                    totalValidFiles++;
                }

                index++;
                // Runs only inside the loop, so totalFilesInDataset is at least 1 here.
                setProgress((int) (((double) index / totalFilesInDataset) * 100));
            }
            // Three outcomes: no missing files with at least one file gives success, an empty
            // dataset gives "No Metadata to Validate", and any missing file gives failure. With 5
            // files and 2 missing, the failure summary shows 5, 3 and 2.
            if (validMetadata) {
                if (index != 0) {
                    //append to the console an info message
                    try {
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Info: ", Main.infoAttributes);
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Metadata Successfully Validated.   ", Main.boldAttributes);
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Total Files: " + index + "\n", null);
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Total Valid Files: " + totalValidFiles + "\n", null);
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Total Invalid Files: " + totalInvalidFiles + "\n", null);
                    } catch (Exception ex) {
                        System.out.println(ex);
                    }
                } else {
                    //append to the console an info message
                    try {
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Info: ", Main.infoAttributes);
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "No Metadata to Validate.   ", Main.boldAttributes);
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Total Files: " + index + "\n", null);
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Total Valid Files: " + totalValidFiles + "\n", null);
                        Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Total Invalid Files: " + totalInvalidFiles + "\n", null);
                    } catch (Exception ex) {
                        System.out.println(ex);
                    }
                }
            } else {

                //append to the console an error alert
                try {
                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Error: ", Main.errorAttributes);
                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Metadata Validation Failed.   \n", Main.boldAttributes);
                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Total Files: " + index + "\n", null);
                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Total Valid Files: " + totalValidFiles + "\n", null);
                    Main.consoleDocument.insertString(Main.consoleDocument.getLength(), "Total Invalid Files: " + totalInvalidFiles + "\n", null);
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            }
        }

        @Override
        protected Void doInBackground() throws Exception {
            validateMetadataFilePaths();
            return null;
        }

        @Override
        public void done() {
            // Reports any failure, then closes the validation window by posting a close event like
            // the other workers do.
            reportFailure(this, "Validate Metadata");
            //close the validate metadata progress window
            WindowEvent wev = new WindowEvent(Main.popupValidateMetadataProgressWindow, WindowEvent.WINDOW_CLOSING);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);
        }
    }

}
