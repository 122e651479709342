/*
 * Holds static registries that map each Resource version to its checkers, readers and writers. A
 * static initializer fills them once, when the class loads. applyProcedure then builds a new
 * ChannelProcedure for one version. It binds that version's checker list and registers its reader
 * and writer lists. The lists are public, static and mutable, and the maps point at the same list
 * objects. Adding to, say, v1Readers therefore changes what every later applyProcedure call passes
 * for that version.
 */
package com.fenvevio.gpms.sdk.resource;

import com.fenvevio.gpms.sdk.ChannelProcedure;
import com.fenvevio.gpms.sdk.ChannelReader;
import com.fenvevio.gpms.sdk.ChannelWriter;
import com.fenvevio.gpms.sdk.Checker;
import com.fenvevio.gpms.sdk.resource.checker.METAChecker;
import com.fenvevio.gpms.sdk.resource.checker.SigBlockChecker;
import com.fenvevio.gpms.sdk.resource.checker.SigBlockV3Checker;
import com.fenvevio.gpms.sdk.resource.reader.CommentReader;
import com.fenvevio.gpms.sdk.resource.reader.FileReader;
import com.fenvevio.gpms.sdk.resource.reader.SigBlockReader;
import com.fenvevio.gpms.sdk.resource.reader.SigBlockV3Reader;
import com.fenvevio.gpms.sdk.resource.writer.CommentWriter;
import com.fenvevio.gpms.sdk.resource.writer.SigBlockV3Writer;
import com.fenvevio.gpms.sdk.resource.writer.SigBlockWriter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ResourceManager {

    // 读
    public static List<ChannelReader> v3Readers = new LinkedList<>();
    public static List<ChannelReader> v2Readers = new LinkedList<>();
    public static List<ChannelReader> v1Readers = new LinkedList<>();

    // 写
    public static List<ChannelWriter> v3Writers = new LinkedList<>();

    public static List<ChannelWriter> v2Writers = new LinkedList<>();
    public static List<ChannelWriter> v1Writers = new LinkedList<>();

    // 校验v1
    public static List<Checker> v1Checkers = new LinkedList<>();
    // 校验v2
    public static List<Checker> v2Checkers = new LinkedList<>();
    // 校验v3
    public static List<Checker> v3Checkers = new LinkedList<>();

    public static Map<Resource, List<ChannelWriter>> signWriter = new HashMap<>();
    public static Map<Resource, List<ChannelReader>> signReader = new HashMap<>();
    public static Map<Resource, List<Checker>> signChecker = new HashMap<>();

    static {
        v1Checkers.add(new METAChecker());
        v2Checkers.add(new SigBlockChecker());
        v3Checkers.add(new SigBlockV3Checker());
        v3Readers.add(new SigBlockV3Reader());
        v2Readers.add(new SigBlockReader());
        v1Readers.add(new CommentReader());
        // LinkedList keeps insertion order, so the v1 reader list holds CommentReader first and
        // FileReader second.
        v1Readers.add(new FileReader());
        v3Writers.add(new SigBlockV3Writer());
        v2Writers.add(new SigBlockWriter());
        v1Writers.add(new CommentWriter());

        // Each map value is the list object itself, not a copy, so the named fields and the maps
        // stay in step.
        signWriter.put(Resource.v1, v1Writers);
        signWriter.put(Resource.v2, v2Writers);
        signWriter.put(Resource.v3, v3Writers);

        signReader.put(Resource.v1, v1Readers);
        signReader.put(Resource.v2, v2Readers);
        signReader.put(Resource.v3, v3Readers);

        signChecker.put(Resource.v1, v1Checkers);
        signChecker.put(Resource.v2, v2Checkers);
        signChecker.put(Resource.v3, v3Checkers);
    }

    /**
     * The private constructor blocks instantiation; everything is used through static members.
     */
    private ResourceManager() {}


    /**
     * Every call builds a fresh procedure, but the lists it receives are the shared static ones.
     * All three Resource values are mapped, so only a null resource gives null from each get.
     */
    public static ChannelProcedure applyProcedure(Resource resource) {
        ChannelProcedure channelProcedure = new ChannelProcedure();
        channelProcedure.bindChecker(signChecker.get(resource));
        channelProcedure.registerReader(signReader.get(resource));
        channelProcedure.registerWriter(signWriter.get(resource));
        return channelProcedure;
    }
}
