/*
 * Rewrites the image file names held in each face returned by FaceDataAccess.getAllFaces, using
 * one fixed lookup table, and then writes each face back. run first fills a local HashMap. Its
 * keys are 32 hex characters plus ".png", and its values are longer names ending in ".layer-", a
 * digit and ".png". It then checks 17 string fields of each FaceSettings object against that table
 * and replaces any field whose whole value is a key. Each face then goes to
 * Application.setDefaultFace or FaceDataAccess.saveFace, chosen by isDefault. Nothing is kept
 * between calls: the table lives only inside run and the class has no fields, so every call starts
 * from the same table.
 */
package com.raldetix.biaoqingme.assetnames;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.data.FaceSettings;

import java.util.HashMap;

/**
 * Replaces hashed part image file names in every stored face with their layered file names
 * and stores each face again.
 */
public class FileNameMapper implements Runnable {

    /**
     * Rewrites the stored part image names of every face in one pass. The table is built first,
     * then each face from FaceDataAccess.getAllFaces() has its 17 part image fields looked up and
     * rewritten, and then the face is stored again, the default face through
     * Application.setDefaultFace so that its cached copy follows. The method takes no
     * arguments and returns nothing. It reads its input only from the face list and the table
     * below.
     */
    @Override
    public void run() {
        // The table is a local HashMap with the default capacity of 16 and load factor of 0.75, so
        // it resizes several times while the puts below fill it. That cost is paid once per run,
        // not once per face. The map never leaves this method, so two calls to run each get their
        // own copy and no other code can change it. No put uses a null key or a null value, and
        // the loop relies on this: containsKey on a null field answers false, and get on a found
        // key never returns null.
        HashMap<String, String> map = new HashMap<String, String>();
        // Keys are whole file names with the extension, and HashMap compares them with
        // String.equals, so a match is exact and case sensitive. Trace: a face whose mouth holds
        // "de90b39c47817359e2fc3bf87bd68a94.png" passes the mouth check and leaves it holding
        // "zuiba--&E7BAA2E59487&5.layer-1.png". A stored name that differs in any character finds
        // no key and is kept unchanged, with nothing logged. That includes uppercase hex, a name
        // without ".png" and a name with a folder in front.
        map.put("de90b39c47817359e2fc3bf87bd68a94.png", "zuiba--&E7BAA2E59487&5.layer-1.png");
        map.put("f2ed964a266f18a0938af4b298eb6f2d.png", "zuiba--&E69C89E59487E889B2&7.layer-1.png");
        map.put("f313a3152c3a718c84285fe70b24e4e1.png", "zuiba--&E7BABF&4.layer-1.png");
        map.put("76dacf0811ee9703964c7df28a5809f3.png", "zuiba--&E7BAA2E59487&8.layer-1.png");
        map.put("1088372807651de12fe4f42180dce15c.png", "zuiba--&E5818FE58699E5AE9E&6.layer-1.png");
        map.put("13f31a62895ca7807c4ff5caf53c7c09.png", "zuiba--&E7BAA2E59487&7.layer-1.png");
        map.put("f69a5034cdd8fb2befabaffec3437070.png", "zuiba--&E5818FE58699E5AE9E&10.layer-1.png");
        map.put("15a5a3fb37fcfa081ead45f884776bcc.png", "zuiba--&E69C89E59487E889B2&5.layer-1.png");
        map.put("d7409fdce7f3500f7d6fd88facf2a8c1.png", "zuiba--&E7BAA2E59487&9.layer-1.png");
        map.put("633902ade1933526d4c42525a647b1ed.png", "zuiba--&E5818FE58699E5AE9E&5.layer-1.png");
        map.put("9db11eb09a55e6cb2aa0659a4493f642.png", "zuiba--&E69C89E59487E889B2&8.layer-1.png");
        map.put("85c817854ac082323835791bcf44d3a8.png", "zuiba--&E7BAA2E59487&3.layer-1.png");
        map.put("d532467ca578c334b486c0ed226ea26f.png", "zuiba--&E69C89E59487E889B2&1.layer-1.png");
        map.put("2061fdffeb303a4a7d80d50529c11a2a.png", "zuiba--&E7BAA2E59487&6.layer-1.png");
        map.put("20e4ef3be2bed74ea6a34cad1097cfce.png", "zuiba--&E5818FE58699E5AE9E&4.layer-1.png");
        map.put("cdc58dc142e81be03ba3bf0bd4f47e10.png", "zuiba--&E68385E7BBAA&2.layer-1.png");
        map.put("d9a45629e94a1e37ca52c1a86debccd5.png", "zuiba--&E5BC82E5BDA2&5.layer-1.png");
        map.put("0df065305a59ec57455b1c133375ee15.png", "zuiba--&E68385E7BBAA&13.layer-1.png");
        map.put("cb78ce3aaed4bf0669ead5e198f3c371.png", "zuiba--&E592A7E598B4&12.layer-1.png");
        map.put("30ceb0c3e3d90c03e812661b2996b335.png", "zuiba--&E592A7E598B4&13.layer-1.png");
        map.put("dacfaa5f1d404e821eb87a6d37880fbc.png", "zuiba--&E5BC82E5BDA2&2.layer-1.png");
        map.put("9e0cdb5fc6b383168f3f5d9b2186921e.png", "zuiba--&E592A7E598B4&5.layer-1.png");
        map.put("ea5d0849c8c4dac0c7c76f601d2e75ac.png", "zuiba--&E7BABF&2.layer-1.png");
        map.put("b5ce1695f323045d0dc1c228dee3f7bb.png", "zuiba--&E7BABF&8.layer-1.png");
        map.put("d5bde9914b4e66f15130e3c7650c190e.png", "zuiba--&E5818FE58699E5AE9E&7.layer-1.png");
        map.put("4a70ffd5e21f7a18884b8a72e0363447.png", "zuiba--&E68385E7BBAA&4.layer-1.png");
        map.put("2636e7167f4bc0974912351d44d03a4d.png", "zuiba--&E7BAA2E59487&4.layer-1.png");
        map.put("09574f3644b821df827cb82d52c6542a.png", "zuiba--&E68385E7BBAA&11.layer-1.png");
        map.put("fef975303be6c778a7e4601f89dfb24b.png", "zuiba--&E7BABF&6.layer-1.png");
        map.put("b70c96c49b3b1aca00e675687f6ca4b4.png", "zuiba--&E592A7E598B4&11.layer-1.png");
        map.put("83806916f51c3e9c7e9375bbb67470a5.png", "zuiba--&E68385E7BBAA&12.layer-1.png");
        map.put("3e80b9f76e4b97b120a89a5bb254e38b.png", "zuiba--&E5818FE58699E5AE9E&11.layer-1.png");
        map.put("480a2b65a96b1f233f5fb2adb5df5d75.png", "zuiba--&E68385E7BBAA&1.layer-1.png");
        map.put("70c8531e5ee9e750854b05505b5a8f3b.png", "zuiba--&E592A7E598B4&4.layer-1.png");
        map.put("97b1f73b891c1d5c9d3a8461b87f0be1.png", "zuiba--&E69C89E59487E889B2&2.layer-1.png");
        map.put("d6d842aa1fc200092b1c65d9afbd4150.png", "zuiba--&E592A7E598B4&10.layer-1.png");
        map.put("f239d49d7b7690a8bcbe09216de631e6.png", "zuiba--&E5818FE58699E5AE9E&2.layer-1.png");
        map.put("6e4d825ebf989e5c1599270098d4835a.png", "zuiba--&E69C89E59487E889B2&3.layer-1.png");
        map.put("1e0d80aa59a49e8fbe1e10101730b72d.png", "zuiba--&E68385E7BBAA&6.layer-1.png");
        map.put("1e879d67f84c2ad68d8519df2b65522d.png", "zuiba--&E592A7E598B4&8.layer-1.png");
        map.put("2e8c3313179d584f70e3341482fe1c05.png", "zuiba--&E592A7E598B4&15.layer-1.png");
        map.put("ba5bff8121c115b2d0c3509107f78a79.png", "zuiba--&E7BAA2E59487&1.layer-1.png");
        map.put("c5f425df133c10927a52915d9f63d141.png", "zuiba--&E592A7E598B4&14.layer-1.png");
        map.put("030ea313f373ec1ee62656fecc1263ac.png", "zuiba--&E592A7E598B4&16.layer-1.png");
        map.put("cf6f30eef6cc2933305a243c7ef5d59d.png", "zuiba--&E5818FE58699E5AE9E&8.layer-1.png");
        map.put("26467c5f8ddd89049a848592207c027b.png", "zuiba--&E69C89E59487E889B2&4.layer-1.png");
        map.put("b733485b99af7a711209d8c302263d07.png", "zuiba--&E592A7E598B4&9.layer-1.png");
        map.put("d699370ae518922ce2c62d9d4dfb7d1a.png", "zuiba--&E69C89E59487E889B2&6.layer-1.png");
        map.put("1f80f9f0a9880a509b9d2dbf6f7c7963.png", "zuiba--&E68385E7BBAA&7.layer-1.png");
        // This value is a prefix followed by "default.layer-1.png", and it is stored the same way
        // as the ampersand-and-number values around it. run never splits or parses a value; it
        // only copies the string. So a field holding "c2b08db42b1380a0984bd2f1e872aa14.png" ends
        // up as exactly "zuiba--default.layer-1.png". Several other prefixes in the table have
        // their own value ending in "default", each under its own key, and each is just as
        // ordinary an entry as this one.
        map.put("c2b08db42b1380a0984bd2f1e872aa14.png", "zuiba--default.layer-1.png");
        map.put("efb1cec0128193be04304986fc2ba2e0.png", "zuiba--&E7BABF&3.layer-1.png");
        map.put("a5ea6dddb3c5dc814a02e42f583c6312.png", "zuiba--&E68385E7BBAA&3.layer-1.png");
        map.put("8e808cdc7a7753b841ff4f1e70a5b30c.png", "zuiba--&E592A7E598B4&7.layer-1.png");
        map.put("d6891320f12185447749af430e83834a.png", "zuiba--&E5BC82E5BDA2&1.layer-1.png");
        map.put("87dfab9e17d8a8cc7d76f7a87e8fac0d.png", "zuiba--&E68385E7BBAA&5.layer-1.png");
        map.put("8ab090995dc8c18593d06be0cd884152.png", "zuiba--&E68385E7BBAA&10.layer-1.png");
        map.put("2875205161e266b35faa0ae4629998b8.png", "zuiba--&E5818FE58699E5AE9E&12.layer-1.png");
        map.put("430b8e778127a02e7c1f91d4d9fd6843.png", "zuiba--&E68385E7BBAA&8.layer-1.png");
        map.put("eb446fb73082f435e8a62b0ae3350e3c.png", "zuiba--&E592A7E598B4&6.layer-1.png");
        map.put("1e2ffe1661afe077cdb2c9db16cc2d9e.png", "zuiba--&E592A7E598B4&2.layer-1.png");
        map.put("a3ef475ac184d326ac5e9575e4765479.png", "zuiba--&E7BABF&7.layer-1.png");
        map.put("a21abf1220866a1dc53bfb71d0855f3a.png", "zuiba--&E7BAA2E59487&2.layer-1.png");
        map.put("d88eaf865fad7aaea5bbc3cdf9818804.png", "zuiba--&E592A7E598B4&3.layer-1.png");
        map.put("4753a66e8857a5f2417def90becbf33f.png", "zuiba--&E5818FE58699E5AE9E&3.layer-1.png");
        map.put("e6e55a128088f3fa2f551dcdb88b21b8.png", "zuiba--&E5818FE58699E5AE9E&9.layer-1.png");
        map.put("9de4a65d26206605a50aa288910d42f8.png", "zuiba--&E592A7E598B4&1.layer-1.png");
        map.put("147e05470a1fc8e206fb6f24b147b3f6.png", "zuiba--&E5BC82E5BDA2&3.layer-1.png");
        map.put("e7b4a6966656a822f8df705b52e1b880.png", "zuiba--&E5818FE58699E5AE9E&1.layer-1.png");
        map.put("e9a923e3f3e0909adcfbcc8e02b5bb3f.png", "zuiba--&E7BABF&5.layer-1.png");
        map.put("833259c48e4837bde719199c75d8a305.png", "zuiba--&E7BAA2E59487&10.layer-1.png");
        map.put("4c86ceb0f0d1fc7b46855eaa1825c368.png", "zuiba--&E68385E7BBAA&14.layer-1.png");
        map.put("096970e7af44d00efe53a504467915f3.png", "zuiba--&E5BC82E5BDA2&4.layer-1.png");
        // Values from here begin with "yanjing1--", and a later run of entries uses "yanjing--"
        // without the digit. Lookups go by key and the value is copied whole, so the two prefixes
        // never collide. Trace: "929714c2159b784b6a47a567132c3b34.png" becomes
        // "yanjing1--&E5A4AAE998B3E9959C&10.layer-1.png". Where a put sits in this list has no
        // effect on lookups, because HashMap order is unrelated to insertion order. Order matters
        // only for a key put twice, where the later put wins.
        map.put("929714c2159b784b6a47a567132c3b34.png", "yanjing1--&E5A4AAE998B3E9959C&10.layer-1.png");
        map.put("d91363e2e59ffa98c117c03ae31ea97a.png", "yanjing1--&E8BF91E8A786E9959C&11.layer-1.png");
        map.put("b59c6adc9f380d3420aaafffd386a569.png", "yanjing1--&E8BF91E8A786E9959C&12.layer-1.png");
        map.put("155130161454a8935658cfe523ff8f2d.png", "yanjing1--&E8BF91E8A786E9959C&4.layer-1.png");
        map.put("24b951fcb4e60fcd06f59edadb89c752.png", "yanjing1--&E8BF91E8A786E9959C&13.layer-1.png");
        map.put("0f7fecc7c30f81bd57402c362f908d60.png", "yanjing1--&E5A4AAE998B3E9959C&8.layer-1.png");
        map.put("a7a95436f4b27ea3b3b9b3e82f4aef89.png", "yanjing1--&E8BF91E8A786E9959C&7.layer-1.png");
        map.put("3cba7d746d729e5efa507ddf118e2d2d.png", "yanjing1--&E5A4AAE998B3E9959C&3.layer-1.png");
        map.put("af9a68bad080fe7822b8f14cc45686cf.png", "yanjing1--&E5A4AAE998B3E9959C&12.layer-1.png");
        map.put("22df26b2c2c9f5854182aba5fb55458b.png", "yanjing1--&E8BF91E8A786E9959C&8.layer-1.png");
        map.put("6f718702cc2f198ea1b3123054190926.png", "yanjing1--&E8BF91E8A786E9959C&3.layer-1.png");
        map.put("d68cfd73f4c6e41380577aec75036b24.png", "yanjing1--&E5A4AAE998B3E9959C&9.layer-1.png");
        map.put("48ee5c83a24a515a019727c6f745d603.png", "yanjing1--&E5A4AAE998B3E9959C&11.layer-1.png");
        map.put("7ce5845d74f7b10ede0475e7f1c840eb.png", "yanjing1--&E5A4AAE998B3E9959C&6.layer-1.png");
        map.put("ca1b777006cac2c0bbb3a4305e6488e4.png", "yanjing1--&E8BF91E8A786E9959C&6.layer-1.png");
        map.put("e144dc9a856881e957544869c549151e.png", "yanjing1--&E8BF91E8A786E9959C&5.layer-1.png");
        map.put("a0ffe2650d28abab3e6deb4cabde9f6c.png", "yanjing1--&E8BF91E8A786E9959C&9.layer-1.png");
        map.put("b04ce959c4657af754e9a895ab44c0c6.png", "yanjing1--&E8BF91E8A786E9959C&2.layer-1.png");
        map.put("e1ecdb327029723cb75fe1e56e1337b8.png", "yanjing1--&E5A4AAE998B3E9959C&5.layer-1.png");
        map.put("30d57938915f6fe0c3aa4e9cbb15811c.png", "yanjing1--&E5A4AAE998B3E9959C&4.layer-1.png");
        map.put("440b7734ae7809c7235dd09e436de7fe.png", "yanjing1--&E5A4AAE998B3E9959C&7.layer-1.png");
        map.put("e68179273679bd7da9661e266f527c22.png", "yanjing1--&E8BF91E8A786E9959C&10.layer-1.png");
        map.put("757bca0fb65d8a6b1287ff37cabf8a77.png", "yanjing1--&E5A4AAE998B3E9959C&13.layer-1.png");
        map.put("087097b3bd930a35eb0ea4637d649ed1.png", "yanjing1--&E5A4AAE998B3E9959C&2.layer-1.png");
        map.put("a987cbae0d5cadef38114a08d44b3bf1.png", "yanjing1--&E8BF91E8A786E9959C&1.layer-1.png");
        map.put("a686f3ff7cfdbcbfc337128e8d216b04.png", "yanjing1--&E5A4AAE998B3E9959C&1.layer-1.png");
        // One table serves all 17 fields; there is no table per field, so a key from any part of
        // this list is replaced wherever it turns up. Trace:
        // "b3231708618d2584a10b72661dd00c62.png" becomes "tezheng--&E884B8E7BAA2&2.layer-1.png"
        // whether it sits in face.feature, face.other or face.hairBack. A pair added to this list
        // therefore takes effect for every field of every face at once. No entry records which
        // field it was meant for.
        map.put("b3231708618d2584a10b72661dd00c62.png", "tezheng--&E884B8E7BAA2&2.layer-1.png");
        map.put("8e8dd19999ba4ad5c94f6169addafacb.png", "tezheng--&E884B8E7BAA2&1.layer-1.png");
        map.put("413e37ad0ace07618a84a6bdc582146b.png", "tezheng--&E797A3&3.layer-1.png");
        map.put("62f295ef4681f4aecbbd615311caa9c3.png", "tezheng--&E797A3&1.layer-1.png");
        map.put("99dac87e7001a67a446c807176ac2cef.png", "tezheng--&E797A3&8.layer-1.png");
        map.put("d67b4515ddc3aa5e6c14066072310439.png", "tezheng--&E79AB1E7BAB9&1.layer-1.png");
        map.put("4df60c43b4eb21b81c2042442ce05a06.png", "tezheng--&E797A3&7.layer-1.png");
        map.put("50f176c794c2f574dd93a229b4f903fd.png", "tezheng--&E797A3&6.layer-1.png");
        map.put("805bcc233f58002b1b7b859fb0c619eb.png", "tezheng--&E88AB1E9BB84&2.layer-1.png");
        map.put("f25b11bc936cdbad1f45a746b8ec5a3e.png", "tezheng--&E884B8E7BAA2&3.layer-1.png");
        map.put("93a2a4fd342dc6eba5603a185c965688.png", "tezheng--&E797A3&4.layer-1.png");
        // Unlike most of its neighbours, this value has no trailing "&" and number, and several
        // other values in the table have the same form. Nothing in run counts, checks or parses
        // these segments, so a value with or without them, or with extra ones, is accepted and
        // stored verbatim. The loop never validates the format of the names it writes, so any typo
        // in a value here goes straight into the stored faces.
        map.put("73a319e8b473cf55505a483f4f3ac722.png", "tezheng--&E98592E7AA9D.layer-1.png");
        map.put("2cca79ec559669c4ad1b105cffc064d2.png", "tezheng--&E797A3&10.layer-1.png");
        map.put("384cb280704a787c6339663329c0cc22.png", "tezheng--&E88AB1E9BB84&1.layer-1.png");
        map.put("b9499b94fc7369f4094b36a403dc7a15.png", "tezheng--&E79AB1E7BAB9&3.layer-1.png");
        map.put("7c15024ddb292a1e1b204a0a6e479054.png", "tezheng--&E797A3&2.layer-1.png");
        map.put("39074275419620a6cb2c721dc08df194.png", "tezheng--&E79AB1E7BAB9&2.layer-1.png");
        map.put("1d582d977805a2861263cee52b93524b.png", "tezheng--&E797A3&5.layer-1.png");
        map.put("8c39841954599aef1e32ee9b3acebc60.png", "tezheng--&E797A3&9.layer-1.png");
        // Values from here begin with "qita--", and several carry trailing parts such as "&jp" or
        // "&v" in place of a number. These are plain characters of the string: the loop does not
        // split on "&" or treat any part specially. "cfc0ad87d6c9d82f4c1a56e713702875.png" becomes
        // "qita--&E5B885&jp.layer-1.png", and "84fb846d4ca97d07f6bbc18607092601.png" becomes
        // "qita--&E5B885.layer-1.png". Those are two distinct results for two distinct keys, even
        // though one value is a prefix of the other.
        map.put("cfc0ad87d6c9d82f4c1a56e713702875.png", "qita--&E5B885&jp.layer-1.png");
        map.put("4522068ac8d655ec2d924aabdd7959ef.png", "qita--&E889B3E98187.layer-1.png");
        map.put("d864f9e5974407a7e07a9f8fe93ac55b.png", "qita--&E98083E981BFE887AAE68891&cos&E79787.layer-1.png");
        map.put("0d0026ce5c98ab0231d314b7fb3d9da7.png", "qita--&E59083.layer-1.png");
        map.put("aae1500c012d0c6dff966646f699c269.png", "qita--&E699BAE59586.layer-1.png");
        map.put("f5502e54e8282a8d4265415afb17d878.png", "qita--&E59083&jp.layer-1.png");
        map.put("991940d6248251cdeb38b61307f4536a.png", "qita--&E8939D&v.layer-1.png");
        map.put("84fb846d4ca97d07f6bbc18607092601.png", "qita--&E5B885.layer-1.png");
        map.put("081672d47a4bef19a4f71df354c2046a.png", "qita--&E699BAE59586&jp.layer-1.png");
        map.put("89585e51ccf5822737b8d56d090d67fb.png", "qita--&E4B8ADE5B9B4E58DB1E69CBAE6B182E889B3E98187E79787.layer-1.png");
        map.put("1207eee4e8070c85c5eed0ae6491bd63.png", "qita--&E7BAA2E782B9&1.layer-1.png");
        map.put("00ca4641c5257426582118a63dc1c7b3.png", "qita--&E59C9FE8B1AA.layer-1.png");
        map.put("ed9b2df9f8c0eda25aca041b7974801c.png", "qita--&E9BB84&v.layer-1.png");
        map.put("6474e02e47c27a02f91a767e01985d36.png", "qita--&E7A6BBE5A99AE68190E683A7E79787.layer-1.png");
        map.put("9fa882f19f3c4e5befb121fda50086c8.png", "qita--&E69D80E9A9ACE789B9E9AB98E586B7E79787.layer-1.png");
        map.put("ff91060d7b0b42960ed482a79667c56b.png", "qita--&E59FBAE58F8BE4BE9DE8B596E79787.layer-1.png");
        map.put("4f8d93ecafab6b0a3ba6623aa43dccbd.png", "qita--&E59C9FE8B1AA&jp.layer-1.png");
        map.put("ca50d6d822cf00d6c348df87fb4bcda6.png", "qita--&E58EBBE5A4A7E79086.layer-1.png");
        map.put("8e74e9a65f8a536af63fd584cec66742.png", "qita--&E5898DE4BBBB.layer-1.png");
        map.put("972a480d03c2a779926a0ed77a76ee31.png", "qita--&57&ifi&E4BFA1E58FB7E4BE9DE8B596E79787.layer-1.png");
        map.put("43c0aa9df37e47a483e10033c39f32ae.png", "qita--&E69AB4E58A9BE78B82E8BA81E79787.layer-1.png");
        // From here the values end in ".layer-2.png" instead of ".layer-1.png". The layer digit
        // exists only inside the value string. run does not read it, sort by it or check that it
        // suits the field being rewritten, so a field takes whichever suffix its key maps to.
        // Trace: "3c5e12b0359069be49f0ef59931e76c1.png" becomes "qipao--&4F534F424F.layer-2.png"
        // in any of the 17 fields, including ones that elsewhere hold layer-1 names.
        map.put("3c5e12b0359069be49f0ef59931e76c1.png", "qipao--&4F534F424F.layer-2.png");
        map.put("9aae64eb84aebcc02d89d35faca05f3b.png", "qipao--&E7B4AFE8A789E4B88DE788B1.layer-2.png");
        map.put("741d7683dd6716f6682be587abc78058.png", "qipao--&E5969CE5A4A7E699AEE5A594.layer-2.png");
        map.put("0052d16d40a9c7c69ffc201111949ff0.png", "qipao--&E8AFB4E4BDA0E788B1E68891.layer-2.png");
        map.put("b91fb825a1c1da8fd5a7595d04a7a041.png", "qipao--&E68891E5B0BCE78E9B.layer-2.png");
        map.put("09c172b92ab79027bd03620efa7dcef5.png", "qipao--&E5AFB9E4B88DE8B5B7.layer-2.png");
        map.put("8d846e8de3227cc5d79eb303771e487a.png", "qipao--&E4B988E4B988E59392.layer-2.png");
        // Some values in this stretch, like this one, have a plain ASCII middle with no "&"
        // segment at all, and they are handled exactly like the others. A field holding
        // "e14d24803ff1fe0eb14c56a58018f099.png" ends as "qipao--hello.layer-2.png". No value in
        // the table contains a "/", so each stored result is a bare file name just as its key was.
        // The rewrite therefore swaps one name for another and never adds or removes a directory
        // part.
        map.put("e14d24803ff1fe0eb14c56a58018f099.png", "qipao--hello.layer-2.png");
        map.put("622528b0455b149bf0beb0011b17fad0.png", "qipao--&E6ADA3E99DA2E99DA2E5AFB9.layer-2.png");
        map.put("2a285b6bbf433e7c741a30ebf8ee749b.png", "qipao--&E4B99FE698AFE98689E4BA86.layer-2.png");
        map.put("4d8e775b2515bf6160d3d211b8b9ad74.png", "qipao--ok.layer-2.png");
        map.put("29339a5a8636396edbc9ce4fbce33694.png", "qipao--&E8AFB4E4BDA0E99499E4BA86.layer-2.png");
        map.put("fe228ea9bf6090c6cee81753c2dcdfce.png", "qipao--nocannobb.layer-2.png");
        map.put("e172a9fbcb2b5f827a191d5d4bfe8240.png", "qipao--&E6ACA1E5A5A5.layer-2.png");
        map.put("be6b703f68f4c616a6b25fa5e406f039.png", "qipao--love.layer-2.png");
        map.put("f08f0f9b29c207790e5b32f2784d410c.png", "qipao--nozuonodie.layer-2.png");
        map.put("243f6b70428b30b5eb85d514f8886a80.png", "qipao--&E68891E8A2ABE4BDA0E689BFE58C85E4BA86.layer-2.png");
        map.put("aa1b88b9525fd61d216f58cd25ae6af8.png", "qipao--&E694BEE5ADA6E6868BE8B5B0.layer-2.png");
        map.put("fa74c81a8311f6fdb30b9ef01a20d33c.png", "qipao--&E68891E5B18CE78886E4BA86.layer-2.png");
        map.put("024396115da3da5dbe8c7a5770c5dc80.png", "qipao--no.layer-2.png");
        map.put("92a575f859446948631ad28bc088f0ab.png", "qipao--&E4BC90E5BC80E5BF83.layer-2.png");
        map.put("468c240ec85e2287c767e0e03f9db3c9.png", "qipao--me.layer-2.png");
        map.put("32c4b1012505e6c15aca3964a6299e2b.png", "qipao--&E6838AE8AEB6.layer-2.png");
        map.put("0440599bd410b4ce443225c718a8e1ae.png", "qipao--&E68891E882AFE5AE9AE4B88DE68993E6ADBBE4BDA0.layer-2.png");
        map.put("a884b5509c3ce9afe82b9d7a4558d13f.png", "qipao--&E4B88DE8B5B0E5BF83E5958A.layer-2.png");
        map.put("a8fdee42980389b64ea856908ddb8edb.png", "qipao--&E4BA86E8A7A3.layer-2.png");
        map.put("7aaaca4a58acdc88e53c980a9833e7b8.png", "qipao--&E58EBBE5A4A7E79086.layer-2.png");
        map.put("103cebd3965b9f80fc489a4a546b0e48.png", "qipao--&E68891E597B7E597B7E788B1E4BDA0E4BA86.layer-2.png");
        map.put("7abab7a34e876369a63257ff55a2aeba.png", "qipao--&E68891E8A681E79A84E5B0B1E698AFE998BFE587A1E8BEBE.layer-2.png");
        map.put("5bbe5f0f43709dc193d4789b25b508f1.png", "qipao--&E68891E5B18CE7BFBBE4BA86.layer-2.png");
        map.put("3e32abe9cb8a5d61d24a08048d8c85af.png", "qipao--&E68C96E68E98E69CBA.layer-2.png");
        map.put("3a44d4983cdb2c140bed737d7e464643.png", "qipao--&E58AA0E6B2B9.layer-2.png");
        map.put("401227f803a7baafdc9973a5cc0f07f1.png", "qipao--&E4B887E59CA3E88A82.layer-2.png");
        map.put("dea56f9a37dffca4595df171980dbc44.png", "qipao--ucanuup.layer-2.png");
        map.put("80174f499c21f0ce582d5e8d0116e217.png", "qipao--&E6999AE5AE89.layer-2.png");
        // Values from here end in ".layer-3.png", the third suffix used in the table. Groups by
        // prefix exist only in where the puts sit in this list; the HashMap keeps no grouping, so
        // moving a put elsewhere among the puts changes nothing about the result. Trace: a field
        // holding "3341020dd40d965c2d689559f86fdc25.png" becomes
        // "dongzuo--&E58DA1E68B89&ok.layer-3.png", whichever of the 17 fields it is found in.
        map.put("3341020dd40d965c2d689559f86fdc25.png", "dongzuo--&E58DA1E68B89&ok.layer-3.png");
        map.put("6dc6b15572cc108f9390edc1a7c3bdf1.png", "dongzuo--&424F4F4B.layer-3.png");
        map.put("5e17e03cfe5d1a419e6987d0d705b5e2.png", "dongzuo--&E79C8BE8A1A8.layer-3.png");
        map.put("2f3f02c74c33f90c5b5aeb9259a3c652.png", "dongzuo--&E68ABDE7839F.layer-3.png");
        map.put("8cbd50de693b732ea2fe628441e1d4f2.png", "dongzuo--&E6898BE68998E79D80E5BF83.layer-3.png");
        map.put("42b9c04e0a9f01b965d248fc331d71f4.png", "dongzuo--&E79BB8E69CBA.layer-3.png");
        map.put("1c732111ad18f2eee5396ad1959bfc5e.png", "dongzuo--&E782ABE5AF8C.layer-3.png");
        map.put("2834c34a85fda1b53ff7762f497ebc6c.png", "dongzuo--&E6898BE69CBAE887AAE68B8D.layer-3.png");
        map.put("ca96a4aef0100e3695520c7c4ffd29ee.png", "dongzuo--i&E79B96E4BCA6.layer-3.png");
        map.put("733ff5713304ac8d2be01651eb75758d.png", "dongzuo--1&E4B887E59CA3E88A82E590B8E8A180E9ACBC.layer-3.png");
        // In this group some values put "1&" or "i&" straight after the prefix, as this one does
        // with "dongzuo--1&", while others go directly to "&". These characters are copied along
        // with the rest of the string and carry no meaning for the loop. A field holding
        // "5245cb5ba9c9dd1a004b53c9f6e888a1.png" becomes
        // "dongzuo--1&E4B887E59CA3E88A82E5A5B3E5B7AB.layer-3.png", character for character, with
        // nothing inserted or trimmed.
        map.put("5245cb5ba9c9dd1a004b53c9f6e888a1.png", "dongzuo--1&E4B887E59CA3E88A82E5A5B3E5B7AB.layer-3.png");
        map.put("0e7db3de39b86e7f3ca6ef95a137a101.png", "dongzuo--1&E78E89E58594.layer-3.png");
        map.put("5ea20c9f9cb6fa1795818e9bce47e4ca.png", "dongzuo--&E596B7E99BBEE599A8.layer-3.png");
        map.put("0a78d8ad02584ce50b02ac572aff15d4.png", "dongzuo--&E58880E58F89.layer-3.png");
        map.put("dfc09ee41ac42d3643222d895ac21b01.png", "dongzuo--&E68993E68B9BE591BC.layer-3.png");
        map.put("883e93842447fefd17aa338814467a2b.png", "dongzuo--&E794B7E68FA1E6898B.layer-3.png");
        map.put("075ad8dbae0d1cd66dbf31367b563425.png", "dongzuo--&E78292E88F9C.layer-3.png");
        map.put("456dd7f116d5b2889f4886c977fa2df8.png", "dongzuo--&E89B8BE7B395.layer-3.png");
        map.put("6029ee5f51ea6f070475d4665f5e879f.png", "dongzuo--1&E4B887E59CA3E88A82E69CA8E4B983E4BC8A.layer-3.png");
        map.put("767e7a0e8802d58c30bc013c887319c9.png", "dongzuo--&E69292E992B1.layer-3.png");
        map.put("e302d4634ad9710aea89b298d4f5fa38.png", "dongzuo--&E68993E78988.layer-3.png");
        map.put("9d1135aeba69829600e1bf29abf26e42.png", "dongzuo--&E68993E78988&2.layer-3.png");
        map.put("2606b53399e7a89c7236bbafe598de53.png", "dongzuo--&E68993E884B8.layer-3.png");
        map.put("bba69f83d9a8f705434fc9e2938ad3f9.png", "dongzuo--&E68D82E598B4E5B7B4.layer-3.png");
        map.put("da2df51cf3e3892ac1ead482b6a2839e.png", "dongzuo--&E68D82E79CBCE79D9B.layer-3.png");
        map.put("15ee35db46970264cc46f5740a1454fa.png", "dongzuo--&E99DA2E8869C.layer-3.png");
        map.put("4edb6d3113446867a3dcb1a001dde2da.png", "dongzuo--1&E59BBDE5BA86E69797E5AD90.layer-3.png");
        map.put("5ebc24fa958f524331fc7fbcef08eaf2.png", "dongzuo--i&E5A891E5A89C.layer-3.png");
        map.put("01408baf59b6b7c45e6ca21de7421568.png", "dongzuo--&E890A8E691A9E880B6.layer-3.png");
        map.put("f3fd5102825f74eb5e7b77394718f18d.png", "dongzuo--1&E69C88E9A5BC.layer-3.png");
        map.put("08d0eda85db3a0e685a988c65c473cc3.png", "dongzuo--&E998BFE587A1E8BEBEE78988E58585E6B094E5A883E5A883.layer-3.png");
        map.put("14162f0147457791c403e394ad0f392a.png", "dongzuo--&E589AAE5A4B4E58F91.layer-3.png");
        map.put("904e8072380037f9a3614bba14c7251d.png", "dongzuo--i&E5A5B3E8ADA6.layer-3.png");
        map.put("9beef45986f851da703f70c381bbbdd8.png", "dongzuo--&E782B9E8B59E.layer-3.png");
        map.put("ab22c56abb190e4730768afd7790a8ff.png", "dongzuo--&E68998E884B8.layer-3.png");
        map.put("0b52dbc5b1ef55180804428bac15ada7.png", "dongzuo--&E7AB96E5A4A7E68B87E68C87.layer-3.png");
        map.put("672ab1c77cb6bccd1aca231866fbb26c.png", "dongzuo--&E887AAE8A18CE8BDA6.layer-3.png");
        map.put("e41eb060813f952ee7d65cd815ac5291.png", "dongzuo--&E68991E5858BE7898C.layer-3.png");
        map.put("8f45006ca9a836f9b849a0e2f6131f1f.png", "dongzuo--&E5B0BFE4B88DE6B9BF.layer-3.png");
        map.put("95d60f3747c66799a072a3c6c2dace99.png", "dongzuo--&E68993E4BC9E.layer-3.png");
        map.put("e1e6d26be0bad1da9728c90ba81f82ef.png", "dongzuo--&E7AFAEE79083.layer-3.png");
        map.put("86aad06166f6d81ce779db831f1ce8b4.png", "dongzuo--&E6B182E4BFA1E58FB7.layer-3.png");
        map.put("da2fa1fcd93df63cbe32d8b5dcad536e.png", "dongzuo--&E6BD9CE6B0B4.layer-3.png");
        map.put("b7afa1a19d204e75fa175799d9a4b713.png", "dongzuo--&E68DA7E88AB1.layer-3.png");
        map.put("462990d772d5df85c1afeea73c011794.png", "dongzuo--&E8AF81E4B9A6.layer-3.png");
        map.put("13bb33a6a2a7f1be293f5c13e8ddfe7a.png", "dongzuo--&E58F8CE69EAA.layer-3.png");
        map.put("10500e482a91b029ffc2c889dcf195f9.png", "dongzuo--&E68C96E9BCBBE5AD94.layer-3.png");
        map.put("772e74782f56614d91cadb8501519c12.png", "dongzuo--&E68D82E880B3E69CB5.layer-3.png");
        map.put("830cf4dd445d1876a50464e07dfce212.png", "dongzuo--i&E998BFE58DA1E4B8BD.layer-3.png");
        map.put("948f90bfd5dec2f6fdada74f8e5b613a.png", "dongzuo--&4F4B41534849.layer-3.png");
        map.put("88bc0c36e68105e46969987485512c30.png", "dongzuo--&E8838CE5B8A6.layer-3.png");
        map.put("2b2cab6eca2d9c88342c938e54b83220.png", "dongzuo--&E5A5B3E7949FE68FA1E6898B.layer-3.png");
        map.put("c481e2fcabe15667e8e6b052b78c9c2c.png", "dongzuo--iphone6.layer-3.png");
        map.put("257197de33761b8997eb6bf327a20de1.png", "dongzuo--&E595A4E98592.layer-3.png");
        map.put("f00b7dec14802c140bcff27eac3e8cf9.png", "dongzuo--&E68BBFE9BAA6.layer-3.png");
        map.put("bc72d4d9edfbfb315f4a8c370e6bdd3d.png", "dongzuo--&E694BFE5A794.layer-3.png");
        map.put("ae13293c0e4f9f88f88a6725a87c5ae9.png", "dongzuo--&E5B08FE78CAB.layer-3.png");
        map.put("5a287c569833d90c9765d7c09257d285.png", "dongzuo--&E998B2E78BBC.layer-3.png");
        map.put("6fd8df9c643efe0420f1fb96dd01c5c3.png", "dongzuo--i&E4BC8AE6B3BDE7919EE5B094.layer-3.png");
        map.put("3732b5f8c52a6d174215dc29570adb3c.png", "dongzuo--i&E68F90E88EAB.layer-3.png");
        map.put("0ae8862c0312e0fd3d28dd094a2c7969.png", "dongzuo--&E794BBE794BB.layer-3.png");
        map.put("69b4ffa8caa84e99140ce24bd5deaa67.png", "dongzuo--&E694BFE5A794&2.layer-3.png");
        map.put("ca62a96db8d36bc7c921ce25449247d0.png", "dongzuo--&E58585E6B094E5A883E5A883.layer-3.png");
        map.put("9e5ff2cfe7faaea69e48bd0e354d485c.png", "dongzuo--i&E79BB2E583A7.layer-3.png");
        // This value shares its middle part with a "qipao--" value higher up,
        // "qipao--&E68C96E68E98E69CBA.layer-2.png", which is filed under
        // "3e32abe9cb8a5d61d24a08048d8c85af.png". The two are different strings under different
        // keys, so each hashed name still gets its own target. Values may overlap in any way
        // without affecting one another. Only keys must be unique for each to have a single
        // target, because a repeated key keeps the value from its later put.
        map.put("2562620ed1bfa9b08c2fe0ebd1c1faa5.png", "dongzuo--&E68C96E68E98E69CBA.layer-3.png");
        map.put("346b305e038daa012be07f8ff202f25c.png", "dongzuo--&E6B182E5A99A.layer-3.png");
        map.put("3f10616c95480d920174d562866939f4.png", "dongzuo--&E6898BE69CBAE887AAE68B8D&jp.layer-3.png");
        map.put("b4fd5ce465a5accbf5ad28692b6a08fb.png", "dongzuo--&E5B08FE9BE99E899BE.layer-3.png");
        map.put("616b716e696d4868e40b1cbf9c9ecc58.png", "dongzuo--&E8B6B3E79083.layer-3.png");
        map.put("cff02fa2e01c1ae4ede781da77e4c569.png", "dongzuo--&E7BB87E6AF9BE8A1A3.layer-3.png");
        map.put("34dc035f67e78a01a4726d0e3c6202c9.png", "dongzuo--&E69EAA.layer-3.png");
        map.put("0cc517cfd485f903a4f08e48b0474bc5.png", "dongzuo--&E99D92E9BE99E58880.layer-3.png");
        map.put("ce751975ffeeaa0d6ff6ce14cb529cbe.png", "dongzuo--&E7BB93E5A99AE8AF81.layer-3.png");
        map.put("edfb87f927436579815095ad908b32f2.png", "dongzuo--&E7BEBDE6AF9BE79083.layer-3.png");
        map.put("cf4794b370959198afcf7337451aad40.png", "dongzuo--&E68BBFE7AC94.layer-3.png");
        map.put("cbbbdf05e59ead7647154d89a0349eea.png", "dongzuo--i&E5AE89E5A6AE.layer-3.png");
        map.put("97c9d3e727119becfefb05c2b1415a34.png", "dongzuo--&E5B08FE69CA8E790B4.layer-3.png");
        map.put("1d4f4b74541a55413b84f75bac3e2552.png", "dongzuo--&E5A4A7E58F94.layer-3.png");
        map.put("77b71510cb104f92a1a6659450da6e4a.png", "dongzuo--i&E4B99DE5B0BE.layer-3.png");
        map.put("fd8aaf0481c94c73e0dcc1558266432f.png", "dongzuo--&E6B682E68C87E794B2E6B2B9.layer-3.png");
        // Values from here begin with "lianxing--" and carry a number right after the prefix,
        // before the "&" part, as "9&" here. The number is plain text.
        // "lianxing--6&E696B9E884B8.layer-3.png" and "lianxing--12&E696B9E884B8.layer-3.png" are
        // unrelated strings under different keys, and the table never links them. A field holding
        // "3945320d7166ab401f944dfb7a0d91f2.png" becomes
        // "lianxing--9&E58C85E5AD90E884B8.layer-3.png".
        map.put("3945320d7166ab401f944dfb7a0d91f2.png", "lianxing--9&E58C85E5AD90E884B8.layer-3.png");
        map.put("17fbfcc7f586dbc32d509477a98cbf6a.png", "lianxing--8&E88396E5BEAEE5B096.layer-3.png");
        map.put("0de1b546579d12ceea71ee3baefee1e7.png", "lianxing--7&E882A5E884B8.layer-3.png");
        map.put("4eb248661d50352020a7785c47568841.png", "lianxing--6&E696B9E884B8.layer-3.png");
        map.put("a410fede1e751a80ddbfed43de53ff47.png", "lianxing--2&E7939CE5AD90.layer-3.png");
        map.put("02aa9a454b29a1373c4968aa310c23ec.png", "lianxing--13&E5B096E884B8.layer-3.png");
        map.put("3da8b3ed776ff4cc10939b2f29a1f182.png", "lianxing--4&E794B2E5AD90E884B8.layer-3.png");
        map.put("365d32251522a8d431d48e181e18bc8d.png", "lianxing--5&E59BBDE5AD97E884B8.layer-3.png");
        map.put("2ffb00846f09bc36ffca81b6ed003ce4.png", "lianxing--3&E9B985E89B8B.layer-3.png");
        map.put("afa37b5dc55293fe7c124a643ac42382.png", "lianxing--default.layer-3.png");
        map.put("ad01e3ab87356dcdb1fbe4acc1f08ce1.png", "lianxing--10&E995BFE884B8.layer-3.png");
        map.put("f4c59ec58578769ae97561dd7750eb3a.png", "lianxing--12&E696B9E884B8.layer-3.png");
        map.put("118d96a05909d55ebab82f1801d2d3dd.png", "lianxing--6&E586ACE7939CE884B8.layer-3.png");
        map.put("37cf159aa28c79a03eab43d6d3a6b850.png", "lianxing--15&E794B3E5AD97E884B8.layer-3.png");
        map.put("04a4a8d813df821a0adb073a30e7da49.png", "lianxing--11&E5A496E59BBDE884B8.layer-3.png");
        // From here the values go back to ".layer-1.png" and begin with "beijing--". The suffixes
        // are not in order in this list: layer-1, layer-2 and layer-3 groups are interleaved. That
        // does no harm, because no lookup depends on position. Trace:
        // "5473aa85c582ea14700bb74209976d83.png" becomes
        // "beijing--1&E4B887E59CA3E88A82.layer-1.png". Like every other value, it ends in ".png",
        // the same extension as the key it replaces.
        map.put("5473aa85c582ea14700bb74209976d83.png", "beijing--1&E4B887E59CA3E88A82.layer-1.png");
        map.put("0538a7eda65edc3b12e63bc0ac90606f.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&16.layer-1.png");
        map.put("221e91f43ed435720c3a7aae13f870b7.png", "beijing--1&E59BBDE5BA86.layer-1.png");
        map.put("7803cdeb7f9b4d3718455fbed12872d0.png", "beijing--&E788B1E5A5BD&4.layer-1.png");
        map.put("0846ec4dfe7f67c52dc751f384b69bb3.png", "beijing--&E7BAAFE889B2&4.layer-1.png");
        map.put("3f2bbb031760103f70d0c560e34bccb2.png", "beijing--&E7BAAFE889B2&9.layer-1.png");
        map.put("fb7ae09c79dd8ddb9a891187b97947e4.png", "beijing--&E7BAAFE889B2&8.layer-1.png");
        map.put("cd18c296dd778af3c2cb733f017ff4e6.png", "beijing--&E7B4A0E889B2&1.layer-1.png");
        map.put("cf7608240cd94a0fd38edc6d87f7bc02.png", "beijing--1&E4B887E59CA3E88A82&2.layer-1.png");
        map.put("45713f1abd9a55edee1b559775a398dd.png", "beijing--&E7BAAFE889B2&3.layer-1.png");
        map.put("2b1a8288c7943128e27b5d8c786f4fb9.png", "beijing--&E7B4A0E889B2&4.layer-1.png");
        // Some values in this stretch are just a prefix and a bare number, such as this one. They
        // are strings, not numbers: run does no arithmetic, padding or sorting on them, so
        // "beijing--94.layer-1.png" and "beijing--184.layer-1.png" are two unrelated names. A
        // field holding "14ce896271a1ba0087a337a96aa6bbde.png" is set to exactly
        // "beijing--94.layer-1.png". The numeric middle is never compared with anything else in
        // the face.
        map.put("14ce896271a1ba0087a337a96aa6bbde.png", "beijing--94.layer-1.png");
        map.put("304bb409135130ef486ac871c5e5ac59.png", "beijing--&E788B1E5A5BD&5.layer-1.png");
        map.put("ca781b9561b8473993a2d695e001e5c4.png", "beijing--&E6909EE680AA&1.layer-1.png");
        map.put("e4698190ee032d5950d559c3d1286d55.png", "beijing--134.layer-1.png");
        map.put("9c9b2616e68842035b22386a0ac067eb.png", "beijing--&E7B4A0E889B2&5.layer-1.png");
        map.put("21f15ff2fafb9899fdf2c31e5f0d73b1.png", "beijing--1&E4B8ADE7A78B.layer-1.png");
        map.put("992ebdb599a3475d192b17032c2b1fd9.png", "beijing--&E7BAAFE889B2&7.layer-1.png");
        map.put("ea5b5bd9b1161e2df716507fc181c0cf.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&6.layer-1.png");
        map.put("d3fd7d01475fb82f893f01d918be90ff.png", "beijing--&E7BAAFE889B2&10.layer-1.png");
        map.put("8effb0eac7461081a4a4315b4f48ca86.png", "beijing--26.layer-1.png");
        map.put("50466e49be60530a5461601d4b50ea09.png", "beijing--50.layer-1.png");
        map.put("1c8ea63091ff6f4e8b1f65559e3549c4.png", "beijing--&E788B1E5A5BD&14.layer-1.png");
        map.put("3fb6d5800dad8710d833e203ccab1408.png", "beijing--&E788B1E5A5BD&10.layer-1.png");
        map.put("c27f3fbd94b7b73a9623199c108b8d3d.png", "beijing--&E7BAAFE889B2&2.layer-1.png");
        map.put("9a69d420f1b58cb5b7a008d6030c8c4c.png", "beijing--&E788B1E5A5BD&15.layer-1.png");
        map.put("74992e8e5c552d98d06a8d42ce304132.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&17.layer-1.png");
        map.put("33f6e67bafb5f77fd28ed96b2acfe9e9.png", "beijing--84.layer-1.png");
        map.put("b8d274321623d24e3e3397148c510c79.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&11.layer-1.png");
        map.put("f0a7044d05ad5e49ec98830a5c3a1fe5.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&12.layer-1.png");
        map.put("f641251dc4405a01ad53db159c393ba9.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&2.layer-1.png");
        map.put("03260a9052942ba62c9b7082298c0ce2.png", "beijing--&E7BAAFE889B2&12.layer-1.png");
        map.put("b2f52308d1b4485258fccd1c1fe13a61.png", "beijing--&E7BAAFE889B2&1.layer-1.png");
        map.put("2ea22f18c69685478efd95c93dcf3196.png", "beijing--&E7B4A0E889B2&2.layer-1.png");
        map.put("4ccf91503252628214fe9d9740d9ecf8.png", "beijing--&E788B1E5A5BD&12.layer-1.png");
        map.put("e7d9da2b471e5f5fa1710476f75d9bc7.png", "beijing--44.layer-1.png");
        map.put("7359345ca920fe5f0e83a2c01ac80f60.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&10.layer-1.png");
        // A field holding "cd66b15859e944832f175634b8d589a7.png" becomes
        // "beijing--default.layer-1.png". Like the other values ending in "default", this is an
        // ordinary entry. The loop has no special branch for it and no fallback, so a hashed name
        // missing from the table is never replaced by any default value. It simply stays as it was
        // in the face and is saved back unchanged.
        map.put("cd66b15859e944832f175634b8d589a7.png", "beijing--default.layer-1.png");
        map.put("c04d9ca623dc5c888647f2414471d133.png", "beijing--&E788B1E5A5BD&6.layer-1.png");
        map.put("4867b61e5c2fee353ba92b6c294612e0.png", "beijing--78.layer-1.png");
        map.put("81255cf62400bb60782fe0a0d70e9dd2.png", "beijing--&E7B4A0E889B2&7.layer-1.png");
        map.put("3608bf3de40bde77bcbd5bd9a20e72a7.png", "beijing--54.layer-1.png");
        map.put("f7661a09fa6f3d03bbedb4df08586287.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&5.layer-1.png");
        map.put("c6ce1939f306fce6ee6ebedfc1af0640.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&8.layer-1.png");
        map.put("6f01d8d0fd96e0d37b96045d1c6f0fc9.png", "beijing--&E7BAAFE889B2&11.layer-1.png");
        map.put("32ac60da33051d7931611c1e9d370660.png", "beijing--&E788B1E5A5BD&1.layer-1.png");
        map.put("8dff378753ccb874e889bbbacc1f13e6.png", "beijing--184.layer-1.png");
        map.put("6a3babf183be954fa796090a63bfc743.png", "beijing--&E788B1E5A5BD&9.layer-1.png");
        map.put("9dcf811f4b813280dce51ef04241fd42.png", "beijing--24.layer-1.png");
        map.put("ec68a6e9dc9cea857ee2a64e5bd2607d.png", "beijing--74.layer-1.png");
        map.put("e5176dd4037c9b9d863af9734c4d1c40.png", "beijing--&E788B1E5A5BD&13.layer-1.png");
        map.put("3ad8717cca553e1e89b23e3814aa16b2.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&13.layer-1.png");
        map.put("28cbf793b710386595d85901888eb917.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&19.layer-1.png");
        map.put("daef69f6db65622e7b08b2455afd037b.png", "beijing--&E7B4A0E889B2&3.layer-1.png");
        map.put("c6a070dccf775771dd978ea6d80aac2b.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&9.layer-1.png");
        map.put("fa86d38f933822e5de090e4e68a33bc0.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&7.layer-1.png");
        map.put("67c16bde03a4524dc285f133be0d79b8.png", "beijing--&E7BAAFE889B2&5.layer-1.png");
        map.put("529ec6039ec15d502ae51f625ff254d5.png", "beijing--154.layer-1.png");
        map.put("530cadfc8039c9a1d37abbce8a7d3ec5.png", "beijing--&E788B1E5A5BD&8.layer-1.png");
        map.put("b0a9a3d800930bffcd12dfb6713f001e.png", "beijing--&E7B4A0E889B2&6.layer-1.png");
        map.put("17b0911f817108fd4560b8c901467bdc.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&1.layer-1.png");
        map.put("3a47416927b937b322aec87a31082591.png", "beijing--170.layer-1.png");
        map.put("1a85e886010e06fca101ecd25603b227.png", "beijing--&E788B1E5A5BD&11.layer-1.png");
        map.put("9368b21a3c965af8842b083ce0d77e0d.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&14.layer-1.png");
        map.put("6e36118de11d5cab1a6d5dcb0277c574.png", "beijing--&E7BAAFE889B2&13.layer-1.png");
        map.put("ed7bce81206bdbc9424a4cc735060f0f.png", "beijing--64.layer-1.png");
        map.put("fc59c3cb26d84ce377b2b3e2a47e5d75.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&4.layer-1.png");
        map.put("df015a31eca926908c5d07d2911619c7.png", "beijing--&E7BAAFE889B2&6.layer-1.png");
        map.put("94a3d94c38306f21ab61cc68b83701f0.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&18.layer-1.png");
        map.put("07a64424ee2637add4fafb24c4a15694.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&3.layer-1.png");
        map.put("830c18005a63d792280a6b5d28017891.png", "beijing--&E8BF9EE7BBADE59BBEE6A188&15.layer-1.png");
        // The 23 values from here begin with "biaoqing--" followed by a two-digit number, and
        // between them they cover "01" to "23" once each. The leading zero is part of the string.
        // So a field holding "be7e24e984cb31b33a4ee1ae2895db48.png" becomes
        // "biaoqing--04.layer-1.png", not "biaoqing--4.layer-1.png". Nothing here trims or
        // reformats the digits, so the stored name keeps exactly the padding written in this list.
        map.put("be0e68f94aafec794cabac78b40f8d0d.png", "biaoqing--17.layer-1.png");
        map.put("be7e24e984cb31b33a4ee1ae2895db48.png", "biaoqing--04.layer-1.png");
        map.put("2ca3c05c00c2c4d78a944abc62722781.png", "biaoqing--07.layer-1.png");
        map.put("cbefe4c9ac935fe9746bc8d6490086aa.png", "biaoqing--12.layer-1.png");
        map.put("03d858bd9fc730a16012196c26ab98a8.png", "biaoqing--05.layer-1.png");
        map.put("e4d9f66e733f274d743e03a2cf960d82.png", "biaoqing--23.layer-1.png");
        map.put("9381ac5dd877286304c46ad8c1f1c78b.png", "biaoqing--22.layer-1.png");
        map.put("ecf01bf2d22a13394bcba75d7d4893fd.png", "biaoqing--19.layer-1.png");
        map.put("4199e989e0bc790fec1b4eb61ee3d890.png", "biaoqing--03.layer-1.png");
        map.put("9bf145b9a5c2fe253b3807d30bbedcff.png", "biaoqing--10.layer-1.png");
        map.put("448e50f96d5db778ba32770f8833472c.png", "biaoqing--16.layer-1.png");
        map.put("e5b8f37b34305286838682a66a0aa04f.png", "biaoqing--09.layer-1.png");
        map.put("89e856da438308e6d531974eaa92dd0e.png", "biaoqing--20.layer-1.png");
        map.put("07a77b9791a61968571a90719374fc8a.png", "biaoqing--15.layer-1.png");
        map.put("c646b7b51eee0f0cb4d6d20b84faf3b4.png", "biaoqing--02.layer-1.png");
        map.put("f5022e4d3d868c882cf1cd12aa54186e.png", "biaoqing--08.layer-1.png");
        map.put("f760bebef37f11095299343e4ffae6bd.png", "biaoqing--18.layer-1.png");
        map.put("2f8bc6f0113daeee2ecc18e46db4a57f.png", "biaoqing--11.layer-1.png");
        map.put("7da0d54e8c69bb7ef9ecdbe639ffb88f.png", "biaoqing--14.layer-1.png");
        map.put("3d4f09516bfce93272d4c2aec11b883c.png", "biaoqing--06.layer-1.png");
        map.put("3519d4003cd7475fe9de7cc7415b5ac2.png", "biaoqing--13.layer-1.png");
        map.put("4f0bf4d6a7bfc518bfadbc3cc8326afa.png", "biaoqing--21.layer-1.png");
        map.put("5e5ea04b2ba4ccb82ae01b21b17d809d.png", "biaoqing--01.layer-1.png");
        // Values from here begin with "peishi--", mostly with a number before the "&" part, and
        // some carry an extra "&2" or "&3" after it. Two values may share everything up to that
        // last segment. "peishi--4&E79A87E586A0.layer-1.png" and
        // "peishi--4&E79A87E586A0&2.layer-1.png" do; they sit under different keys. A face gets
        // exactly the one its stored key names, never a neighbour with a similar value.
        map.put("5f68529f2974f17c8083062190e894a3.png", "peishi--5&E8BDBBE69DBEE7868A.layer-1.png");
        map.put("92bcb92958ff8a02b2bff08583666b2c.png", "peishi--3&E5B08FE58F91E5B8A6.layer-1.png");
        map.put("604011ea3c7425adef51e9c5a4359abc.png", "peishi--4&E79A87E586A0.layer-1.png");
        map.put("570e08a2b38706b8b10c1c001b051702.png", "peishi--&E88A82E697A5E4B887E59CA3E88A82E7A4BCE5B8BD.layer-1.png");
        map.put("11eab03bb14def8e96ee4230235491e4.png", "peishi--3&E9BB91E799BDE69DA1E58F91E7AE8D.layer-1.png");
        map.put("7bbcbb87b7642d815e5cdf6fec42b922.png", "peishi--6&E6989FE6989FE9B8ADE8888CE5B8BD.layer-1.png");
        map.put("779a97fbee3668c961f94419e0e1c992.png", "peishi--6&E794BBE5AEB6E5B8BD.layer-1.png");
        map.put("fbede06cc75edc3be377005476654fbc.png", "peishi--1&E880B3E69CB5E58594E5AD90.layer-1.png");
        map.put("9f7b10e3d7d424155d68f3298a510b21.png", "peishi--5&E998BFE587A1E8BEBEE5A4B4E9A5B0.layer-1.png");
        map.put("f8997874ac780e8284171f80ad3669f5.png", "peishi--9&E4B994E5B7B4E5B8BDE5AD90.layer-1.png");
        map.put("53967b5d91f1c69d4a59f8c11694fbe6.png", "peishi--11&E5908DE4BABAE891ABE88AA6E5A883.layer-1.png");
        map.put("2814b81a567530b75eba86398195a13a.png", "peishi--3&E58F8CE5B182E89DB4E89DB6E7BB93&2.layer-1.png");
        map.put("47b0061db93130857b181358caf23803.png", "peishi--4&E79A87E586A0&2.layer-1.png");
        map.put("5e1a19ba41d7a1890463585c86aaa8ad.png", "peishi--3&E9B9BFE8A792.layer-1.png");
        map.put("c4df8ef287f0fc2cac1150bb788a0945.png", "peishi--4&E7B1B3E5A587E880B3E69CB5.layer-1.png");
        map.put("a7472a80975350a853d53e1341346a18.png", "peishi--6&E7B1B3E889B2E7A4BCE5B8BD.layer-1.png");
        map.put("9b1f9f1bce977aa946509c870cbf4b04.png", "peishi--10&E799BDE889B2E880B3E69CBA.layer-1.png");
        map.put("faf41d60a61f518b474dc58ef55dc11a.png", "peishi--3&E7BAA2E7899BE8A792E58F91E7AE8D.layer-1.png");
        map.put("c982a5b8a966a04673ae4d05b1d6f492.png", "peishi--6&E782B9E782B9E5B8BDE5AD90.layer-1.png");
        map.put("c4daa35bdf2241874fb38eb50a5169e1.png", "peishi--1&E880B3E69CB5E7868A.layer-1.png");
        map.put("7668fd159ddddc8d80d235a638883ee7.png", "peishi--8&E691A9E68998E5B8BD.layer-1.png");
        map.put("b78561906be9454aece09b0f08e66d5b.png", "peishi--5&48&ello&4B&itty&E5B8BD.layer-1.png");
        map.put("b5b80d135170e924d7abfeb1ac569d6e.png", "peishi--6&E88AB1E5B8BD.layer-1.png");
        map.put("d7cbe5982c5350693554060b2e243c2e.png", "peishi--6&E5A4AAE998B3E5B8BD.layer-1.png");
        map.put("af521638d68c09262f3fc9dbf9e8f460.png", "peishi--3&E88AB1E88AB1E5A4B4E7AE8D.layer-1.png");
        map.put("55a92c83400f8c2c424e7f4268d50c29.png", "peishi--2&E585ACE4B8BBE79A87E586A0&2.layer-1.png");
        map.put("57ea9cf2b61a6e1d1c7cf9485c5d53a4.png", "peishi--&E88A82E697A5E4B887E59CA3E88A82E69CA8E4B983E4BC8A.layer-1.png");
        map.put("2186ed55f796747eb7fc6b9472b89d16.png", "peishi--4&E58EA8E5B888E5B8BD.layer-1.png");
        map.put("92e5d35e2305b44a013728bc593fdd9e.png", "peishi--4&E5B08FE7A4BCE5B8BD&3.layer-1.png");
        map.put("a3ec5b044f075d51313724606ecf06e6.png", "peishi--&E88A82E697A5E59BBDE5BA86&2.layer-1.png");
        map.put("b9939bd186489c73ddb9c3b0de675bb1.png", "peishi--4&E7B1B3E5A6AEE880B3E69CB5.layer-1.png");
        map.put("ebf7703bbeff9d5ae96132cf401a9980.png", "peishi--3&E58F8CE5B182E89DB4E89DB6E7BB93&3.layer-1.png");
        // The middle part of this value, "i&E5A5B3E8ADA6", also appears under other prefixes in
        // the table. Examples are "dongzuo--i&E5A5B3E8ADA6.layer-3.png",
        // "fuzhuang-f-i&E5A5B3E8ADA6.layer-1.png", "houfa-f-i&E5A5B3E8ADA6.layer-2.png" and
        // "liuhai-f-i&E5A5B3E8ADA6.layer-2.png". Each sits under its own key. A face whose fields
        // hold several of those keys ends with several names sharing that middle, one per field,
        // each with its own prefix and layer suffix.
        map.put("bd1307c96d4dad958b9982f1311884ba.png", "peishi--i&E5A5B3E8ADA6.layer-1.png");
        map.put("f5ae653e7f64b1009f6aa20de9cd4618.png", "peishi--12&E4B8ADE5BC8FE5A99AE7A4BCE794B7.layer-1.png");
        map.put("2046a89f045c7e768aed934d409ff151.png", "peishi--&E88A82E697A5E4B887E59CA3E88A82E5A5B3E5B7AB.layer-1.png");
        map.put("32ac7cd977c353dd3bd33bd2c4087843.png", "peishi--6&E5B08FE7BF85E88680E9B8ADE8888CE5B8BD.layer-1.png");
        map.put("bd5cd5cfa7a381741be6ab02811b3d13.png", "peishi--4&E5B08FE7A4BCE5B8BD.layer-1.png");
        map.put("7130572f549296648e21c88410a26b08.png", "peishi--4&E79A87E586A0&3.layer-1.png");
        map.put("802e5929ed303b9cd3068396e62db391.png", "peishi--8&E9A39EE8A18CE5B8BD.layer-1.png");
        map.put("dc5769009819925fbd2a2d61a0a9573e.png", "peishi--5&E6AF94E58DA1E4B898.layer-1.png");
        map.put("f7d7796ff6dd6b6edcaa365182d884ef.png", "peishi--1&E880B3E69CB5E78CAB.layer-1.png");
        map.put("eb5a9ff35b65ce66af237de45c9ebf8e.png", "peishi--7&E5ADA6E5A3ABE5B8BD.layer-1.png");
        map.put("b27b7c3390b9eefeb0a269afbe92c616.png", "peishi--i&E998BFE58DA1E4B8BD.layer-1.png");
        map.put("da7f3111beead02f6208d9ebe7794a64.png", "peishi--3&E5A4A9E4BDBFE58589E78EAF.layer-1.png");
        map.put("80fb13ed4cb018a709233be7fe879fea.png", "peishi--5&E5A5B6E7899B.layer-1.png");
        map.put("a01dd5992c10222e5174d0a5df1128f5.png", "peishi--7&E68AA4E5A3ABE5B8BD.layer-1.png");
        map.put("2fb7e208bf9f8f8deab57462e2626f37.png", "peishi--3&E7A6BEE88B97.layer-1.png");
        map.put("29b618b91b07538ba6380e3d7ea84ee1.png", "peishi--6&E8939DE8BEB9E7A4BCE5B8BD.layer-1.png");
        map.put("41fa46cef1ddcb277b88c5b2633cb5ec.png", "peishi--4&E7B1B3E5A587E9B8ADE8888CE5B8BD.layer-1.png");
        map.put("484811af0761fbaf875f12bf57d8edb5.png", "peishi--i&E4BC8AE6B3BDE7919EE5B094.layer-1.png");
        map.put("d19b55199f1cde24356c76d4df254a6c.png", "peishi--2&E585ACE4B8BBE79A87E586A0.layer-1.png");
        map.put("c5252620dd31f5db437e5f72d67e9320.png", "peishi--9&E8B7AFE9A39EE5B8BDE5AD90.layer-1.png");
        map.put("4e98330fe3ca4cb44b88aa24ec4aae3f.png", "peishi--&E88A82E697A5E4B887E59CA3E88A82E58D97E7939C.layer-1.png");
        map.put("9400a4084801e624e0e4f828f9c9d347.png", "peishi--i&E68F90E88EAB.layer-1.png");
        map.put("9b9878bab35c28203724de52e24d20fb.png", "peishi--6&E7899BE4BB94E5B8BD.layer-1.png");
        map.put("991c6855a8e3f4093f0da9b96e149a6e.png", "peishi--&E88A82E697A5E4B8ADE7A78BE88A82.layer-1.png");
        map.put("eb2139da0c228ae306ebbe17d1203b42.png", "peishi--5&E59386E595A641E6A2A6.layer-1.png");
        map.put("58ad6c6865133b7b67d00d70483f9df7.png", "peishi--i&E79BB2E583A7.layer-1.png");
        map.put("038e20d43237af9b0d2d4b2febe731b9.png", "peishi--10&E7BAA2E889B2E880B3E69CBA.layer-1.png");
        map.put("78f64b95c787df5fefb14ff7b3045c3e.png", "peishi--8&E887AAE8A18CE8BDA6E5B8BD.layer-1.png");
        map.put("5c99e8759f8a0784f163ce4db8836e99.png", "peishi--6&E799BDE889B2E8939DE8BEB9E5B8BD.layer-1.png");
        map.put("b2208fd17cb691f5f6f644d9120e523f.png", "peishi--6&E8B49DE99BB7E5B8BD.layer-1.png");
        map.put("beb1d3e075255d362e2543f62d154801.png", "peishi--4&E5B08FE7A4BCE5B8BD&2.layer-1.png");
        map.put("e872ac1a9a1f9e87407f7ec91d00706c.png", "peishi--3&E58F8CE5B182E89DB4E89DB6E7BB93.layer-1.png");
        map.put("6be200208b525f6cb139e8635b357f17.png", "peishi--i&E5AE89E5A6AE.layer-1.png");
        map.put("f40cfa78dbbaf022063f6799bc7d8408.png", "peishi--6&E8B1B9E7BAB9E9B8ADE8888CE5B8BD.layer-1.png");
        map.put("a9654afad59185e1ae5086e44d8e0288.png", "peishi--5&E7A59EE783A6E78B97.layer-1.png");
        map.put("c9d6412f2f677e1d39408f40e54412b3.png", "peishi--12&E4B8ADE5BC8FE5A99AE7A4BCE5A5B3.layer-1.png");
        // Values from here begin with "meimao--", and some end in "&jp1" or "&jp2" in place of a
        // number. Trace: "2b4cf8498b17066258d24e1d969aa721.png" becomes
        // "meimao--&E794B7E7949F&jp1.layer-1.png". As everywhere in the table, the entry carries
        // no field name. The same key would be replaced just the same in face.hobby, face.nose or
        // any other of the 17 fields it happened to be stored in.
        map.put("19c2ea2f4374636f762250cfc9fffc66.png", "meimao--&E794B7E7949F&3.layer-1.png");
        map.put("ba27298b40632e6c217770fd9f461a8b.png", "meimao--&E794B7E7949F&12.layer-1.png");
        map.put("22ae832591ebcb8ad43959c784758470.png", "meimao--&E794B7E7949F&18.layer-1.png");
        map.put("e089eeccc0af9cac4abd59a7a4d9d923.png", "meimao--&E794B7E7949F&17.layer-1.png");
        map.put("dd9b73567bc0d3fa1f6ef11a29aeb7fd.png", "meimao--&E794B7E7949F&14.layer-1.png");
        map.put("e1f8a9095a5bf76b76ed31a73ad3c88b.png", "meimao--&E794B7E7949F&9.layer-1.png");
        map.put("0915cc07bbd4fca9bc42d80d0c2d745d.png", "meimao--&E794B7E7949F&4.layer-1.png");
        map.put("f225bf48664699b9b2704be3e0396dee.png", "meimao--&E5A5B3E7949F&5.layer-1.png");
        map.put("55d1b1fd889383b5d74a04063a441fcd.png", "meimao--&E794B7E7949F&8.layer-1.png");
        map.put("17447230fd97ca6065e7f4a3b8e8f053.png", "meimao--&E5A5B3E7949F&3.layer-1.png");
        map.put("6c2bfffbb41b3413ff271ac754e3443b.png", "meimao--&E5A5B3E7949F&12.layer-1.png");
        map.put("34ba730e466b65c17314298b95fd40d5.png", "meimao--&E794B7E7949F&11.layer-1.png");
        map.put("1f2f050a6ee9db8716569a3456de2467.png", "meimao--&E794B7E7949F&2.layer-1.png");
        map.put("4e8dc0353b26df84a6d925d224eebfeb.png", "meimao--&E5A5B3E7949F&11.layer-1.png");
        map.put("57a98744e5ecacc2b86ce9e0a140955e.png", "meimao--&E5A5B3E7949F&1.layer-1.png");
        map.put("fc9ac79ffea17c1db6367387505256d9.png", "meimao--&E5A5B3E7949F&6.layer-1.png");
        map.put("d2bf49105685d8af943f10fe21cb5a7f.png", "meimao--&E794B7E7949F&13.layer-1.png");
        map.put("2b4cf8498b17066258d24e1d969aa721.png", "meimao--&E794B7E7949F&jp1.layer-1.png");
        map.put("ed279f8d5cd3c3f8df3d5d35ff56d7b9.png", "meimao--&E794B7E7949F&7.layer-1.png");
        map.put("dd5dc15cacd41b084317c8977e62c32c.png", "meimao--&E585B6E4BB96&4.layer-1.png");
        map.put("953cd42f336820c22c5f3d8f7f4f50a7.png", "meimao--&E5A5B3E7949F&13.layer-1.png");
        map.put("28624bd10ba0dc17c4b68f71ed6ef1ba.png", "meimao--&E5A5B3E7949F&2.layer-1.png");
        map.put("9c8c21ff5b86921c53ee7a1ce0427e5c.png", "meimao--&E585B6E4BB96&5.layer-1.png");
        map.put("bb1ab67a50ea7036e117c74ed048f6af.png", "meimao--&E5A5B3E7949F&15.layer-1.png");
        map.put("3096f8a6616d8edfb34ac5eeda4f8520.png", "meimao--&E5A5B3E7949F&8.layer-1.png");
        map.put("9dc7ba81215b0e483188099938dfff76.png", "meimao--default.layer-1.png");
        map.put("b72f70adc84f19de23b7cbb24287ccd0.png", "meimao--&E794B7E7949F&16.layer-1.png");
        map.put("03af872746fbbc15f30da0d785304b02.png", "meimao--&E5A5B3E7949F&jp1.layer-1.png");
        map.put("c73fe4dca8b09527fe856f9e54fe54a1.png", "meimao--&E5A5B3E7949F&14.layer-1.png");
        map.put("1156796b8e089c2c213920cbe211519d.png", "meimao--&E794B7E7949F&5.layer-1.png");
        map.put("869efab5fb2dc36cf5c2ff0789a95c1a.png", "meimao--&E585B6E4BB96&2.layer-1.png");
        map.put("15a6739e6bd3546f2a2fbe0b83458e43.png", "meimao--&E585B6E4BB96&3.layer-1.png");
        map.put("9e245cb56c395a65e0ed5ed2bb515a4f.png", "meimao--&E794B7E7949F&1.layer-1.png");
        map.put("cffac4deaf38283e9e5381e7bc7a1877.png", "meimao--&E585B6E4BB96&1.layer-1.png");
        map.put("162ed9fd425eca5c0fb54929bf57d222.png", "meimao--&E585B6E4BB96&7.layer-1.png");
        map.put("49563a75730e594f6600749f22a43923.png", "meimao--&E585B6E4BB96&6.layer-1.png");
        map.put("73d7af9248c7e72c4b7a3e30f5abdd49.png", "meimao--&E5A5B3E7949F&4.layer-1.png");
        map.put("fed28d9ab0aa231336e49fc6b2291314.png", "meimao--&E5A5B3E7949F&7.layer-1.png");
        map.put("c6f608baed7773e59daf6a68893b1540.png", "meimao--&E5A5B3E7949F&9.layer-1.png");
        map.put("8c3a69538ab0c2ea5044111df5b6da3a.png", "meimao--&E5A5B3E7949F&jp2.layer-1.png");
        map.put("9cb56eb9f62ef5e66bcf340d9caa8670.png", "meimao--&E5A5B3E7949F&10.layer-1.png");
        map.put("8105fa29bdcc935ba1b403b7905853b2.png", "meimao--&E794B7E7949F&6.layer-1.png");
        // Values from here begin with "yanjing--", which is distinct from the "yanjing1--" values
        // earlier. The match is on the key, so a field already holding a "yanjing1--" name cannot
        // be mistaken for one of these; neither kind of value is ever looked up. Trace:
        // "3db1fbbe25b170eed04bb6e4beae369d.png" becomes
        // "yanjing--&E5A4A7E79CBCE79D9B&5.layer-1.png", with the digit-free prefix.
        map.put("3db1fbbe25b170eed04bb6e4beae369d.png", "yanjing--&E5A4A7E79CBCE79D9B&5.layer-1.png");
        map.put("08ebdbab049802ff410d72c2eeeabef1.png", "yanjing--&E5B08FE79CBCE79D9B&5.layer-1.png");
        map.put("8f467c97f6dac12aa6af866a73931ff4.png", "yanjing--&E4B8ADE79CBCE79D9B&14.layer-1.png");
        map.put("1f32d21d39010f1b547a005153678dc8.png", "yanjing--&E5A4A7E79CBCE79D9B&4.layer-1.png");
        map.put("dd085c940519db82c7c7e3bb4a3bad1f.png", "yanjing--&E5A4A7E79CBCE79D9B&2.layer-1.png");
        map.put("0e0693d28fd9aedf33d3871ed8d2d453.png", "yanjing--&E9B8A3E4BABA.layer-1.png");
        map.put("caf71f07f9a4f22507d7c63367663bbd.png", "yanjing--&E4B8ADE79CBCE79D9B&17.layer-1.png");
        map.put("13a024f4a8a668b1f3d81d9b5fc7a3e8.png", "yanjing--&E4B8ADE79CBCE79D9B&10.layer-1.png");
        map.put("91ef68cdf566576954faeef4bf529a46.png", "yanjing--&E5B08FE79CBCE79D9B&10.layer-1.png");
        map.put("3faf97ee63bddbb8e89fa242b0d5aa8c.png", "yanjing--&E5A4A7E79CBCE79D9B&1.layer-1.png");
        map.put("aa7df6f0f8bf0b4e614569f645b23bbd.png", "yanjing--&E5B08FE79CBCE79D9B&2.layer-1.png");
        map.put("9b74527ded70cd83b9641b79c6405409.png", "yanjing--&E4B8ADE79CBCE79D9B&8.layer-1.png");
        map.put("ec6cc5cd89b866b16a6a0019e1665de6.png", "yanjing--&E5B08FE79CBCE79D9B&11.layer-1.png");
        map.put("c91109e9076a88112cd50fff4050376b.png", "yanjing--&E5B08FE79CBCE79D9B&3.layer-1.png");
        map.put("8eb645410bbb2846224a36bb9461e1f7.png", "yanjing--&E4B8ADE79CBCE79D9B&5.layer-1.png");
        map.put("955dcca377f7a8636bbabd80a3368965.png", "yanjing--&E4B8ADE79CBCE79D9B&13.layer-1.png");
        map.put("3d5863a004c47c43a79a3dd06cd4ad4a.png", "yanjing--&E58C96E5A686&jp.layer-1.png");
        map.put("29d225f1bde358ee7388696f3e79f11a.png", "yanjing--&E4B8ADE79CBCE79D9B&15.layer-1.png");
        map.put("e04f1e5b209294c9784ddf139ea3f3d3.png", "yanjing--&E4B8ADE79CBCE79D9B&1.layer-1.png");
        map.put("6d092a787a139951c96f8e58627ec424.png", "yanjing--&E58C96E5A686&5.layer-1.png");
        map.put("7ad123a93cf6de77d318f9888afdc96b.png", "yanjing--&E993B6E9AD82.layer-1.png");
        map.put("e2c1b7d4762094d3042c90bfcf686109.png", "yanjing--&E585B6E4BB96&4.layer-1.png");
        map.put("c02df76b33aecd4002633a3027ab96fd.png", "yanjing--&E8B7AFE9A39E&jp.layer-1.png");
        map.put("a6aebd84051baeabbec8c235a7b3c0c5.png", "yanjing--&E5B08FE594AF.layer-1.png");
        map.put("353fa2ec3b3739167ba5119aa0c31bdd.png", "yanjing--&E4B8ADE79CBCE79D9B&4.layer-1.png");
        map.put("2bca556402dbae276b82a4652eb509a5.png", "yanjing--&E585B6E4BB96&5.layer-1.png");
        map.put("b5990f4e8fc0114414974c62b02575ab.png", "yanjing--&E4B8ADE79CBCE79D9B&11.layer-1.png");
        map.put("f7b79cce400e4755bdf8d4c31945634f.png", "yanjing--&E5B08FE79CBCE79D9B&8.layer-1.png");
        map.put("bea313c01680a19f4911e8a77bf26a56.png", "yanjing--&E4B8ADE79CBCE79D9B&7.layer-1.png");
        map.put("50d55786abc7c22e9477d52e63c51fca.png", "yanjing--&E69C89E7BE8EE79EB3&jp2.layer-1.png");
        map.put("bf294414310551a948f9122418efac3a.png", "yanjing--&E8B7AFE9A39E.layer-1.png");
        map.put("ee117d1b4c78046692555fd7571322fa.png", "yanjing--&E4B8ADE79CBCE79D9B&6.layer-1.png");
        map.put("3084f21f7ba1ce2a8c3277518d9d15b2.png", "yanjing--&E4B8ADE79CBCE79D9B&2.layer-1.png");
        map.put("3129c2a047d894d4708cb271e67641a7.png", "yanjing--&E5A4A7E79CBCE79D9B&6.layer-1.png");
        map.put("79d4509cb6478c73581c737357181401.png", "yanjing--&E4B8ADE79CBCE79D9B&19.layer-1.png");
        map.put("33dcb691e8a0780474a229e7813a9b75.png", "yanjing--&E58C96E5A686&2.layer-1.png");
        map.put("af7b953d803d49a7c1534a73518ddb81.png", "yanjing--default.layer-1.png");
        map.put("ce4dd6c42d05b611379ccd249e44de26.png", "yanjing--&E5B08FE79CBCE79D9B&9.layer-1.png");
        map.put("0de9c32d8a583ee37efd28bc48968d8d.png", "yanjing--&E5B08FE79CBCE79D9B&6.layer-1.png");
        map.put("bcb8f0cdeac5ffac418e3a48be1aef0f.png", "yanjing--&E585B6E4BB96&2.layer-1.png");
        map.put("e3c7850b8b4744263e143e1f10a270c7.png", "yanjing--&E58C96E5A686&4.layer-1.png");
        map.put("f6a37ccb5a72766c5644bd67dc13c161.png", "yanjing--&E5A4A7E79CBCE79D9B&3.layer-1.png");
        map.put("5ef881b9cbb9933cd53cb50ba08d1b81.png", "yanjing--&E585B6E4BB96&1.layer-1.png");
        map.put("07f2c0a3673b6716c66e9fc10b13e727.png", "yanjing--&E4B8ADE79CBCE79D9B&12.layer-1.png");
        map.put("11c011798379f4e34a9f4b91879c0fa3.png", "yanjing--&E5889DE99FB3&jp.layer-1.png");
        map.put("bc630261d49b40d38a382d1c54a3e0ba.png", "yanjing--&E69C89E7BE8EE79EB3&jp.layer-1.png");
        map.put("20a6357164022984c6973fd19c716f5f.png", "yanjing--&E5B08FE79CBCE79D9B&7.layer-1.png");
        map.put("466578fbfdab0c7f297b2346e9df4571.png", "yanjing--&E4B8ADE79CBCE79D9B&18.layer-1.png");
        map.put("9f7381b94d4531dd535e99746200a839.png", "yanjing--&E4B8ADE79CBCE79D9B&16.layer-1.png");
        map.put("134206f7d46911c2aa5b4c86f9f7045e.png", "yanjing--&E5B08FE79CBCE79D9B&12.layer-1.png");
        map.put("3ebc37460f75c07c839a0929284872e7.png", "yanjing--&E5B08FE79CBCE79D9B&13.layer-1.png");
        map.put("ffa762e79933f62cfb3ac1d8780b1a30.png", "yanjing--&E5B08FE79CBCE79D9B&4.layer-1.png");
        map.put("38e0d18ab02c7a369f747a9d2b6ec2a5.png", "yanjing--&E58C96E5A686&1.layer-1.png");
        map.put("60a54dec6c859499ad168336aa439486.png", "yanjing--&E58C96E5A686&3.layer-1.png");
        map.put("66c0d81f01b0eaab8216104ebdd96bdd.png", "yanjing--&E69C88E9878EE58594&jp.layer-1.png");
        map.put("ba4e3ec5cb1f2f90962bf31a09e76c0f.png", "yanjing--&E69FAFE58D97.layer-1.png");
        map.put("a36b3ca21e5e5ef9842b98190d1e7615.png", "yanjing--&E5889DE99FB3.layer-1.png");
        map.put("6dc82ea890cc440e79ce52940f57cbbe.png", "yanjing--&E5B08FE79CBCE79D9B&14.layer-1.png");
        map.put("ebeccf4ee02959a7fa72e0c63e7c0183.png", "yanjing--&E69C88E9878EE58594.layer-1.png");
        map.put("84dd5be3984b119950e40f277a73e253.png", "yanjing--&E5B08FE79CBCE79D9B&1.layer-1.png");
        // Values from here begin with "bizi--". The trailing parts within the group vary: a
        // number, "jp1", "jp2", "jp3" or nothing at all. The table stores each exactly as written
        // here. Trace: "6980d0884326e9d3e7d58e511b3c8b69.png" becomes
        // "bizi--&E6B2A1E9BCBBE6A281&1.layer-1.png". A key listed here with the wrong trailing
        // part would be stored wrong with no error, because values are never checked.
        map.put("6980d0884326e9d3e7d58e511b3c8b69.png", "bizi--&E6B2A1E9BCBBE6A281&1.layer-1.png");
        map.put("71eda3626eb4f0ee885a757450f73f2c.png", "bizi--&E884B8&6.layer-1.png");
        map.put("2cfd680836a0cfbb06b61276d7bab7ca.png", "bizi--&E6B2A1E9BCBBE6A281&5.layer-1.png");
        map.put("0ec09076981bcc3da00edffef3939c72.png", "bizi--&E69C89E9BCBBE6A281&8.layer-1.png");
        map.put("c35500c00f7aadb44fa18698898628ea.png", "bizi--&E69C89E9BCBBE6A281&5.layer-1.png");
        map.put("f5c32fb36b3093ca067d7adf057edc32.png", "bizi--&E69C89E9BCBBE6A281&1.layer-1.png");
        map.put("d87f4e3f522a4c28086549faba11c67a.png", "bizi--&E7AE80E58D95&7.layer-1.png");
        map.put("c1b764c5182964dc8b38ace873c0cf39.png", "bizi--&E7AE80E58D95&6.layer-1.png");
        map.put("96b8ae145c9d67e36f3d47562bb3fdca.png", "bizi--&E6B2A1E9BCBBE6A281&8.layer-1.png");
        map.put("cb389fd161260aed325013ff1369396c.png", "bizi--&E884B8&2.layer-1.png");
        map.put("f27919996829c55fdf6b97704085a457.png", "bizi--&E78CAAE9BCBBE5AD90.layer-1.png");
        map.put("08e4a5053e0e2ec4f2e0e2b74aac2c3a.png", "bizi--&E7AE80E58D95&3.layer-1.png");
        map.put("47a4c63eace9c9c88bae720307a7bbca.png", "bizi--&E7AE80E58D95&2.layer-1.png");
        map.put("9b599ef6089d4a7b0eab64466daf0e57.png", "bizi--&E7AE80E58D95&8.layer-1.png");
        map.put("a941e0dc4ea5b45cad23c3fd085e7efb.png", "bizi--&E6B2A1E9BCBBE6A281&4.layer-1.png");
        map.put("30eab8de3c3326627e6def06b526758e.png", "bizi--&E9BCBBE78EAF.layer-1.png");
        map.put("10b667e21397a3f76c0aec0fc3af5833.png", "bizi--&E6B2A1E9BCBBE6A281&3.layer-1.png");
        map.put("c48b3d9832e57d699f57c802f881dd0c.png", "bizi--&E9BCBBE6AF9B.layer-1.png");
        map.put("dbd099cc51015428ad023857a4c3fe89.png", "bizi--&E7AE80E58D95&4.layer-1.png");
        map.put("fdc0ebab8285ea7b38a31bc174118146.png", "bizi--&E69C89E9BCBBE6A281&12.layer-1.png");
        map.put("7c8e75e05a2050be4a8e43f936a7de94.png", "bizi--&E6B2A1E9BCBBE6A281&2.layer-1.png");
        map.put("f649b98cbf20206546843a2fd719588f.png", "bizi--&E6B2A1E9BCBBE6A281&6.layer-1.png");
        map.put("cf77fa6535f1395a53429df8e3edede0.png", "bizi--&E6B2A1E9BCBBE6A281&jp2.layer-1.png");
        map.put("918e1a9bff9974ff12db2cd8b9990ab8.png", "bizi--&E884B8&3.layer-1.png");
        map.put("fdd35dd10d441892d96809781343b36c.png", "bizi--&E884B8&1.layer-1.png");
        map.put("415433dd1c6c3a435ad0e21d78242327.png", "bizi--default.layer-1.png");
        map.put("acbf5c0c1b70964f42014aef02b1855c.png", "bizi--&E69C89E9BCBBE6A281&2.layer-1.png");
        map.put("2fb4e527d314999a2da4de2864452fb3.png", "bizi--&E6B2A1E9BCBBE6A281&7.layer-1.png");
        map.put("14cafe475d78e43fce9642784676fbd2.png", "bizi--&E69C89E9BCBBE6A281&10.layer-1.png");
        map.put("88e80d3bd906d69ed5aafaa0493e9a57.png", "bizi--&E69C89E9BCBBE6A281&3.layer-1.png");
        map.put("6144202a8c18ce5497a30c23c96b0bcf.png", "bizi--&E884B8&7.layer-1.png");
        map.put("61f56c8b9a895471c177e77249d66724.png", "bizi--&E69C89E9BCBBE6A281&4.layer-1.png");
        map.put("d662144da25e263d793cd2f3cf0e3aba.png", "bizi--&E884B8&5.layer-1.png");
        map.put("df2b5894433f0828d004d9b222a13f5b.png", "bizi--&E6B2A1E9BCBBE6A281&jp3.layer-1.png");
        map.put("7172f6dcadb996c716e3f71c5ab7f0e5.png", "bizi--&E7AE80E58D95&5.layer-1.png");
        map.put("cbf7ce9786d038b5e0393136f848af2b.png", "bizi--&E6B2A1E9BCBBE6A281&jp1.layer-1.png");
        map.put("eac0897445f33568a9652f4680f143f0.png", "bizi--&E884B8&4.layer-1.png");
        map.put("715c62b079d59997fe6b09518d399c6f.png", "bizi--&E69C89E9BCBBE6A281&11.layer-1.png");
        // Values from here use a single hyphen and a letter, "fuzhuang-f-" or "fuzhuang-m-",
        // instead of the double hyphen used above. That letter is just part of the copied text.
        // run reads nothing from the face to choose between them, so which one a face ends up with
        // depends only on the key it held. Trace: "ecc6d767c1b8aae5a700ccd218b5733b.png" becomes
        // "fuzhuang-m-&504F4C4FE8A1AB.layer-1.png".
        map.put("bead7a6164e4aea55386aeb4fdfade98.png", "fuzhuang-f-j&E69CA8E4B983E4BC8A.layer-1.png");
        map.put("ecc6d767c1b8aae5a700ccd218b5733b.png", "fuzhuang-m-&504F4C4FE8A1AB.layer-1.png");
        map.put("72d05e4c432a30d6b484d77b5b6f2f47.png", "fuzhuang-f-k&E9B8A3E4BABA.layer-1.png");
        map.put("a4e360777ddc3b7af366a65cc0226b94.png", "fuzhuang-m-&E7A4BCE69C8D&1.layer-1.png");
        map.put("93cac6910e3ff229353cf008adae19b4.png", "fuzhuang-f-i&E79B96E4BCA6.layer-1.png");
        map.put("9295dfed46488a449d72326f732d9068.png", "fuzhuang-f-k&E69C88E9878EE58594.layer-1.png");
        map.put("f61a9acefcd18c80914d475eb6eb5fc6.png", "fuzhuang-f-&E4B8ADE7A78B.layer-1.png");
        map.put("3004103b6a4605dd1ae88752e22069f3.png", "fuzhuang-m-&E59C86E9A28654E681A4&2.layer-1.png");
        map.put("8f4b36335d2fb420b2848272ce594d31.png", "fuzhuang-m-&E697B6E8A385&1.layer-1.png");
        map.put("913122570d2353ef896794b15f55a5aa.png", "fuzhuang-f-&E6AF9BE8A1A3.layer-1.png");
        map.put("f95558d4b873c6e55723b43eab8fb6cf.png", "fuzhuang-f-&E6AF9BE8A1A3&2.layer-1.png");
        map.put("808b8f37e165aa58dff124e30474aa33.png", "fuzhuang-f-z&E8ADA6E69C8D&2.layer-1.png");
        map.put("78f077f3879edd54b0b375a6d903dbe1.png", "fuzhuang-m-&56E9A28654E681A4&1.layer-1.png");
        map.put("5b30412fc239c746bc26a4c65d388e97.png", "fuzhuang-m-&E58DABE8A1A3.layer-1.png");
        map.put("3d512e8df11d97f7a2372cdb36372d6d.png", "fuzhuang-m-&E8A5BFE8A385&2.layer-1.png");
        map.put("275a2eed62f16ec203352cd2f915b6e9.png", "fuzhuang-m-&E697B6E8A385&4.layer-1.png");
        map.put("214792926a59db1c2b735451cba045ca.png", "fuzhuang-f-k&E5889DE99FB3.layer-1.png");
        map.put("56423f0707852e2ef00803ab09ad5a91.png", "fuzhuang-f-g&E5A4A7E5B888E58584.layer-1.png");
        map.put("bec78fe654cd749d223a2aae297132ff.png", "fuzhuang-f-k&E8B7AFE9A39E.layer-1.png");
        map.put("6195cdb8d965d8ab4acc3b0dbfe68606.png", "fuzhuang-m-&E59C86E9A28654E681A4&3.layer-1.png");
        map.put("e33858ebae0deedb8a53acb18a286a94.png", "fuzhuang-f-&E6AF9BE8A1A3&3.layer-1.png");
        map.put("0d85bcfb1fbf8ddccdedfaaaf1fa0348.png", "fuzhuang-f-g&E585B0E7949F.layer-1.png");
        map.put("e94a0e86c5cc36df2d313c31f90b9ea0.png", "fuzhuang-f-i&E5A891E5A89C.layer-1.png");
        map.put("0fde913020070067072fe3f386401ce1.png", "fuzhuang-m-&E8A5BFE8A385&1.layer-1.png");
        map.put("a2b44452c369681f91badf4a654a4da2.png", "fuzhuang-f-g&E5B091E681AD.layer-1.png");
        map.put("95fa98b2a4bc86f926f0ac4af1a4321e.png", "fuzhuang-m-&E7A4BCE69C8DE4B8ADE5BC8F.layer-1.png");
        map.put("73d6661754712627ea0619da65d96685.png", "fuzhuang-m-&E8A1ACE8A1AB&4.layer-1.png");
        map.put("9c49f66d3bea101ab7d83f6a1745a4eb.png", "fuzhuang-f-i&E5A5B3E8ADA6.layer-1.png");
        map.put("f91a804973c1af1ee12e142d008fe6a5.png", "fuzhuang-f-g&E699B4E99BAA.layer-1.png");
        map.put("ae2b0b0f99edae79bdaeefd1276d3391.png", "fuzhuang-f-j&E4B887E59CA3E88A82&2.layer-1.png");
        map.put("3020841c4ac58e3a4802d96935b73e93.png", "fuzhuang-m-&E8A1ACE8A1AB&2.layer-1.png");
        map.put("469408d912754444f6c8e5e3b25d7315.png", "fuzhuang-m-z&E58CBBE7949F.layer-1.png");
        map.put("e0169fe7432e638fa1ebe571bb87b539.png", "fuzhuang-m-&E8838CE5BF83&2.layer-1.png");
        map.put("b0b79d2a11ee46e3f1b5830f115a8d66.png", "fuzhuang-f-z&E8BFB7E5BDA9.layer-1.png");
        map.put("891b753da4519d4ba5635fb4073a0e72.png", "fuzhuang-f-&E58DABE8A1A3.layer-1.png");
        map.put("f65668a0bcb4d1c6a38f0814fd111a9f.png", "fuzhuang-f-z&E8ADA6E69C8D&1.layer-1.png");
        // A field holding "873855dc4bb7e9bb72d1421fb4629f16.png" becomes
        // "fuzhuang-m-default.layer-1.png". A later stretch puts "fuzhuang-f-default.layer-1.png"
        // under a different key. The two entries never displace each other, because their keys
        // differ. A face receives one of them only when its field held that exact hashed name,
        // never as a substitute for a name missing from the table.
        map.put("873855dc4bb7e9bb72d1421fb4629f16.png", "fuzhuang-m-default.layer-1.png");
        map.put("54a581cacb9d975289eec05fb931db9e.png", "fuzhuang-f-k&E891ABE88AA6E5A883.layer-1.png");
        map.put("26b744bdebc1a0ccdbcf621488f97f1f.png", "fuzhuang-f-i&E998BFE58DA1E4B8BD.layer-1.png");
        map.put("44f56f0bf81742898df8cf248e4c8f4d.png", "fuzhuang-f-k&E993B6E9AD82.layer-1.png");
        map.put("a4d058a1f361720904cf5b8adfd538cd.png", "fuzhuang-f-&E5BF83E88AB1E8B7AFE694BEE6B5B4E8A28D.layer-1.png");
        map.put("e8e0855a6fd6e34154f71cc4c162641c.png", "fuzhuang-f-g&E5B1A0E88B8F.layer-1.png");
        map.put("d57cfd9d5ce90fd2a1632ab9c34bfac3.png", "fuzhuang-f-k&E69FAFE58D97.layer-1.png");
        map.put("eb16eb8c34d25233583c4ba31e6edc00.png", "fuzhuang-f-j&E4B887E59CA3E88A82&3.layer-1.png");
        map.put("91ca7d838c32ab0278606d9a31158ea0.png", "fuzhuang-m-&E697B6E8A385&3.layer-1.png");
        map.put("14b9f19322727e8eb410c942e3120c97.png", "fuzhuang-f-i&E4BC8AE6B3BDE7919EE5B094.layer-1.png");
        map.put("054d229ce9e3bf251e5525d7df4dc651.png", "fuzhuang-f-z&E5869BE69C8D.layer-1.png");
        map.put("2be6472701d788330ad77dc27a82e4d6.png", "fuzhuang-m-&56E9A28654E681A4&2.layer-1.png");
        map.put("e507a4512a3b22b06b25f6f8a0ddf1fb.png", "fuzhuang-m-&E8838CE5BF83&3.layer-1.png");
        map.put("d6c8419f0e149f2fae787823521f144d.png", "fuzhuang-m-&E7A4BCE69C8D&2.layer-1.png");
        map.put("6d9e8ab4f8b95f60ceb1304bdd653bb6.png", "fuzhuang-f-i&E68F90E88EAB.layer-1.png");
        map.put("498d72f28d93dfa9ef0addc8497e02e5.png", "fuzhuang-m-&E59C86E9A28654E681A4&4.layer-1.png");
        map.put("c2bc36049c2cd52fad23eff7f9a67ef0.png", "fuzhuang-f-j&E5A5B3E5B7AB.layer-1.png");
        map.put("acd1a40631acce7b1169d459614290fb.png", "fuzhuang-m-&E8A1ACE8A1AB&3.layer-1.png");
        map.put("5ce1c037d630f3bda928c7a80d59c496.png", "fuzhuang-m-&E8838CE5BF83&1.layer-1.png");
        map.put("3e13d77cf1e886b6d6abc5661f8ec168.png", "fuzhuang-m-&E8A1ACE8A1AB&5.layer-1.png");
        map.put("fb340344a6f479db15850e847e3dfc2f.png", "fuzhuang-f-&E5BF83E88AB1E8B7AFE694BEE998BFE587A1E8BEBE.layer-1.png");
        map.put("61b68446b7c72fadd748e1a1ddb16418.png", "fuzhuang-m-&E697B6E8A385&2.layer-1.png");
        map.put("20f5dcaf7dc36d4d74635c6fbf25b885.png", "fuzhuang-f-i&E79BB2E583A7.layer-1.png");
        map.put("78af89bedf7f2a04baa89b8be25675ab.png", "fuzhuang-f-k&E5B9B3E6B3BDE594AF.layer-1.png");
        map.put("cda8a3522f45ba4d8893b01315af3a30.png", "fuzhuang-f-g&E5B888E5B08A.layer-1.png");
        map.put("89027cbd984e66453d4fc9f7037c040c.png", "fuzhuang-m-&E5A4A7E8A1A3.layer-1.png");
        map.put("0a4d29a7da6fc9af62858b8090d2ceba.png", "fuzhuang-m-&E8A1ACE8A1AB&1.layer-1.png");
        map.put("703bc8c0da75b96efba31b203adebfc4.png", "fuzhuang-f-i&E5AE89E5A6AE.layer-1.png");
        map.put("2bfd79e89060025e4246e501fd9a452f.png", "fuzhuang-f-j&E4B887E59CA3E88A82.layer-1.png");
        map.put("d1d88800920f74994578506217ebe542.png", "fuzhuang-f-i&E4B99DE5B0BE.layer-1.png");
        map.put("aef2430c6020bab58fe29907b1933737.png", "fuzhuang-f-&E6AF9BE8A1A3&4.layer-1.png");
        // Values from here end in ".layer-2.png" and mix two prefixes, "liuhai-f-" and
        // "faxing-m-", in no particular order, which has no effect on lookups. Several keys in
        // this stretch, this one included, are put again with identical values in the last
        // "liuhai-f-" stretch. A repeated put of an equal value leaves the entry unchanged. If the
        // two copies ever differed, the later one would be the value in force.
        map.put("c9ba5005df31d7bb4a8d3827b6501c96.png", "liuhai-f-&E79FADE58F91&jp3.layer-2.png");
        map.put("84a01a12b2dc79486143e34f35a47ba3.png", "faxing-m-&E68B89E9A38EE78988.layer-2.png");
        map.put("5ef0175d08c6d491521782f14a34f7d2.png", "faxing-m-&E7AB96E8B5B7E69DA5E5818FE5B7A6.layer-2.png");
        map.put("0a575ee4db3de4f2a925f21863baad59.png", "faxing-m-&E5B18CE4B89DE5BF85E5A487&6.layer-2.png");
        map.put("9b92f7f6c820f03d72a6cedf3739e573.png", "liuhai-f-k&E9B8A3E4BABA.layer-2.png");
        map.put("2cdf187ce38491c71ada3ea9114372fc.png", "faxing-m-&E5B18CE4B89DE5BF85E5A487.layer-2.png");
        map.put("9d8c42cc30a6b4e749db06a49874f75e.png", "faxing-m-&E9AC93E8A792&1.layer-2.png");
        map.put("b4dae0b896f77a6bc9e7b666e2409419.png", "faxing-m-&E4B9A0E5A4A7E5A4A7.layer-2.png");
        map.put("f1ce42f78095d00689d2f7925d768f8c.png", "faxing-m-i&E79B96E4BCA6.layer-2.png");
        map.put("e7418db0d499e39407ce5ed4236f7c8e.png", "faxing-m-&E59C9FE9B396E5A4B4.layer-2.png");
        map.put("cd3081d1ccfd5209be78e862498c053e.png", "faxing-m-&E6AF9BE5AFB8.layer-2.png");
        map.put("f6827981f83621f76fe16e0634254ab1.png", "faxing-m-&E983BDE6958FE4BF8AE58F91E59E8B.layer-2.png");
        map.put("f9f4009856dc68f8d73f8b22305180d1.png", "faxing-m-&E5B08FE8BEABE5AD90.layer-2.png");
        map.put("9102d4b20c45dcdcfcae659d7fa267ef.png", "liuhai-f-k&E5889DE99FB3.layer-2.png");
        map.put("84da7551b9f7a67accf63915dd6ed2dd.png", "faxing-m-&E7AB96E8B5B7E69DA5E58FB3.layer-2.png");
        map.put("f866b51f014427aa3011ac9ae5258204.png", "liuhai-f-k&E8B7AFE9A39E.layer-2.png");
        map.put("9d12cf6861f0c5add20550df5e4f9be3.png", "faxing-m-&E69DBFE5AFB8.layer-2.png");
        map.put("8606537e8292445fe77c77dc629b3072.png", "liuhai-f-&E69D80E9A9ACE789B9.layer-2.png");
        map.put("0646026c6ca19af082503e16eafba6f7.png", "faxing-m-&E98791E6ADA3E681A9.layer-2.png");
        map.put("e1a487ba5836c0038605b11320a15212.png", "faxing-m-&E7AB96E8B5B7E69DA5E4B8ADE997B4.layer-2.png");
        map.put("cf044c55bfbb38391e1adc8a0f16d8c9.png", "faxing-m-&E99988E69F8FE69E97.layer-2.png");
        map.put("19623c85c3dc496f91d131814a633d9e.png", "faxing-m-&E9AC93E8A792E5B7A6.layer-2.png");
        map.put("24b90e6bd75670b4a39613325d37b04c.png", "faxing-m-&E59C86E5AFB8E6B2A1E5A4B4E58F91EFBC88E8A1A5E58585EFBC89.layer-2.png");
        map.put("b86d378db6622b70dcd76d5947fbd1d4.png", "liuhai-f-k&E6B0B4E5AEBEE69C88.layer-2.png");
        map.put("0f5c7172ea1aa3ab2d8c910f2a69bbda.png", "faxing-m-&E59C86E5AFB8EFBC88E59C86EFBC89.layer-2.png");
        map.put("27c7fc3c1941ac65ec7f66d17efd9de9.png", "faxing-m-&E5AE85E794B7E5BF85E5A487E5B7A6.layer-2.png");
        map.put("876712b3a9dce84da9d6a6ccbf0db7a8.png", "faxing-m-&E7AB96E8B5B7E69DA5E5B18CE4B89D.layer-2.png");
        map.put("932a2cf0e10ee547c3843503376c94dc.png", "faxing-m-&E58DB7E58F91.layer-2.png");
        map.put("6876a86f77904a5c90fc65d5b4496fff.png", "faxing-m-&E6AF9BE788B7E788B7.layer-2.png");
        map.put("5e12933121fc43f4001a487969800c6c.png", "faxing-m-&E9AC93E8A792&4.layer-2.png");
        map.put("1cc1dd4e9d76f617627590b75f6cfe79.png", "liuhai-f-&E79FADE58F91&jp1.layer-2.png");
        // A field holding "d308762c3d8019da831126c4550407a7.png" becomes
        // "faxing-m-default.layer-2.png". This value and "liuhai-f-default.layer-2.png", put
        // further down, both end in ".layer-2.png" but sit under different keys. So a face can
        // hold one, the other or both in different fields. The loop makes no attempt to keep one
        // field's value consistent with another's, such as matching their "-m-" or "-f-" parts.
        map.put("d308762c3d8019da831126c4550407a7.png", "faxing-m-default.layer-2.png");
        map.put("bacbba1129a90d724f32ae825d663349.png", "faxing-m-&E696B9E5BDA2EFBC88E8A1A5E58585EFBC89.layer-2.png");
        map.put("dc6d3baa05739b0e3f3901a053db68a6.png", "faxing-m-&E5AE85E794B7E5BF85E5A487&2.layer-2.png");
        map.put("b30ebf7c07a8c5eecb752a13fb8fdad7.png", "liuhai-f-k&E5B08FE594AF.layer-2.png");
        map.put("b1546eafe33aa0feecf70063ebb965ad.png", "liuhai-f-k&E69FAFE58D97&jp.layer-2.png");
        map.put("a09e12b29f9ea79dcb13ad4d44035d44.png", "liuhai-f-k&E69FAFE58D97.layer-2.png");
        map.put("5c6f2be02045ebd7cb89433361a28d9e.png", "liuhai-f-&E79FADE58F91&jp2.layer-2.png");
        map.put("a3ddaa72724eb28470dd18a95f866dde.png", "faxing-m-&E6988EE6989FE5B8B8E794A8.layer-2.png");
        map.put("c17c1ead7c1212d826c6f1b541b4e743.png", "faxing-m-i&E4BC8AE6B3BDE7919EE5B094.layer-2.png");
        map.put("6588f0c3d70ad2ecd915e27162c49abb.png", "faxing-m-&E5B18CE4B89DE5BF85E5A487&3.layer-2.png");
        map.put("a2e8857d9327ead4b1ebe9188f2d2db5.png", "faxing-m-&E5B18CE4B89DE5BF85E5A487&5.layer-2.png");
        map.put("5cb0398ef71c5813b3a85f4cd3d56040.png", "faxing-m-&E7AB96E8B5B7E69DA5E9809AE794A8.layer-2.png");
        map.put("143871d8c3ab3b5357d3d7b1b5e1357e.png", "faxing-m-&E9AC93E8A792&3.layer-2.png");
        map.put("dfe823164cac06c45d8322a44fb1ec18.png", "faxing-m-&E89891E88F87E5A4B4&1.layer-2.png");
        map.put("4a8f0aaedd98fab92004c0ca3cf8c923.png", "faxing-m-&E99FA9E5AF92.layer-2.png");
        map.put("a1281f892053bf521e7c6b94eae23363.png", "faxing-m-&E983BDE6958FE4BF8A&2.layer-2.png");
        map.put("c8f76f8bb59fb5278c2b6883ac760146.png", "faxing-m-&E59C86E5AFB8EFBC88E5B096EFBC89.layer-2.png");
        map.put("9f25681cebae0d17c34c6cada371a786.png", "faxing-m-i&E79BB2E583A7.layer-2.png");
        map.put("21c1750d8852d39b5e2c77d068291d0f.png", "faxing-m-&E89891E88F87E5A4B4&2.layer-2.png");
        map.put("11f5daf29b11ac52225d045079c53d39.png", "faxing-m-&E9AC93E8A792&5.layer-2.png");
        map.put("7ad068f7d64efc4b3e916706fcdedebc.png", "liuhai-f-k&E993B6.layer-2.png");
        map.put("30e7f34b4d2f6625b7ec0eced8ca5e1f.png", "faxing-m-&E5A4A7E58F94.layer-2.png");
        map.put("c44bacb103a220a2b86c2d601068db66.png", "liuhai-f-k&E9B8A3E4BABA&jp.layer-2.png");
        // Values from here begin with "huzi-m-" and go back to ".layer-1.png". Trace:
        // "03ce1d564d8e8cbedc0c9da0e4b9c1e5.png" becomes
        // "huzi-m-&E7BABFE69DA1E883A1E5AD90.layer-1.png". "48f144449ecd72a2c59a6f585d78cd06.png"
        // becomes the same text with "&7" before the suffix. The two results differ only in that
        // segment, yet they are fully separate values under separate keys, and each is matched
        // only by its own key.
        map.put("48f144449ecd72a2c59a6f585d78cd06.png", "huzi-m-&E7BABFE69DA1E883A1E5AD90&7.layer-1.png");
        map.put("034dbb52a84f085629d64c4bc511e37d.png", "huzi-m-&E7BABFE69DA1E883A1E5AD90&2.layer-1.png");
        map.put("03ce1d564d8e8cbedc0c9da0e4b9c1e5.png", "huzi-m-&E7BABFE69DA1E883A1E5AD90.layer-1.png");
        map.put("d89748d5c4837c0477b7c086bb018117.png", "huzi-m-&E7BB9CE885AEE883A1&2.layer-1.png");
        map.put("e35914b03a365bb4d172dc2a5d971e2c.png", "huzi-m-&E883A1E5AD90&1.layer-1.png");
        map.put("705cd1332fdb3b7cf786c051eb24f5e0.png", "huzi-m-&E7BABFE69DA1E883A1E5AD90&5.layer-1.png");
        map.put("92ef93e43c5ff7415beb6fda6b852dc5.png", "huzi-m-&E7BABFE69DA1E883A1E5AD90&9.layer-1.png");
        map.put("12c0ffb31c103f28ba982461d64bb41b.png", "huzi-m-&E883A1E5AD90&2.layer-1.png");
        map.put("0051976f11dfbf9963f02f5773b0cd62.png", "huzi-m-&E585ABE5AD97E883A1.layer-1.png");
        map.put("7f18dce45f9c8b9f6a5b6b45fb611a41.png", "huzi-m-&E585ABE5AD97E883A1&2.layer-1.png");
        map.put("24906b0799e58259a1d2c045aae324ee.png", "huzi-m-&E7BABFE69DA1E883A1E5AD90&6.layer-1.png");
        map.put("4327146444cc9d8d80d1f6b082dd9554.png", "huzi-m-&E7BB9CE885AEE883A1.layer-1.png");
        map.put("f5fd1c2f649d819bdd1db1a8af18d10f.png", "huzi-m-&E7BABFE69DA1E883A1E5AD90&3.layer-1.png");
        map.put("8e99643fd4eae3bedf19bad55e081b7e.png", "huzi-m-&E7BABFE69DA1E883A1E5AD90&8.layer-1.png");
        map.put("4edb17d1dfb0dc79acead48690b5fee1.png", "huzi-m-&E7BABFE69DA1E883A1E5AD90&4.layer-1.png");
        map.put("0a8e69a1fe770b16597a81151c7671da.png", "huzi-m-&E7BB9CE885AEE883A1&3.layer-1.png");
        map.put("7741e793dc17c1cab029c753990437d0.png", "huzi-m-&E585ABE5AD97E883A1&3.layer-1.png");
        // Values from here begin with "houfa-f-" and end in ".layer-2.png". Trace:
        // "8afe3b7644c3c794bf2b17fb2076681e.png" becomes "houfa-f-default.layer-2.png", and
        // "7b7a03a92922dcf9930d3d14889b481f.png" becomes "houfa-f-&E5A4A7E58DB7.layer-2.png". As
        // with the other groups, nothing ties these entries to face.hairBack or any other single
        // field. The prefix only affects the text written.
        map.put("cf0602fc267d26f7f6130bb679d0a8b3.png", "houfa-f-&E5A4A7E58DB7&jp2.layer-2.png");
        map.put("1de990ebfc95546023f17101c4dad8c9.png", "houfa-f-&E5A4A7E58DB7&jp.layer-2.png");
        map.put("97c22010b0a1240dd95c6c8d3bfcde81.png", "houfa-f-&E79FADE58F91&6.layer-2.png");
        map.put("0b8e21577fc3bc288f4d59e850acd7d8.png", "houfa-f-&E4BEA7E58DB7&2.layer-2.png");
        map.put("e923e3d322fcdb3465305b3cd6ecd8e3.png", "houfa-f-&E79FADE58F91&4.layer-2.png");
        map.put("0658daf56ad893226f9a23d7087d1507.png", "houfa-f-&E4BEA7E9A9ACE5B0BE.layer-2.png");
        map.put("7b7a03a92922dcf9930d3d14889b481f.png", "houfa-f-&E5A4A7E58DB7.layer-2.png");
        map.put("dc1d5f046ba4006837d2ce2b098109d0.png", "houfa-f-&E4BEA7E58DB7.layer-2.png");
        map.put("88ecd1873ca7ba7da509245756def84b.png", "houfa-f-&E4B88DE98089.layer-2.png");
        map.put("ebc3e6263f100d43e4da0212e1d1c117.png", "houfa-f-&E58F8CE9A9ACE5B0BE&jp1.layer-2.png");
        map.put("c4aa14a4e32cf94825cffe5a89dc2285.png", "houfa-f-&E9AB98E9A9ACE5B0BE&2.layer-2.png");
        map.put("2885eb478cec9d06f34adef457dfd31d.png", "houfa-f-&E58F8CE9A9ACE5B0BE.layer-2.png");
        map.put("7627000843792fe8ab9eee8207e22ab1.png", "houfa-f-&E995BFE79BB4&3.layer-2.png");
        map.put("27456e317c55309096002dcbda89829d.png", "houfa-f-&E4B8B8E5AD90E5A4B4.layer-2.png");
        map.put("81e51f76e5aec7167fdc9d46bcf4309a.png", "houfa-f-i&E5A5B3E8ADA6.layer-2.png");
        map.put("edd53d5e66ffc31790e447712cd56a07.png", "houfa-f-&E58F8CE9A9ACE5B0BE&jp2.layer-2.png");
        map.put("685f690b4b3e82adab78d907f6e30451.png", "houfa-f-&E995BFE79BB4&1.layer-2.png");
        map.put("955f9dd3aa9f366aa89e0efce68cd837.png", "houfa-f-&E79FADE58F91&5.layer-2.png");
        map.put("8afe3b7644c3c794bf2b17fb2076681e.png", "houfa-f-default.layer-2.png");
        map.put("ade9301adcac891436a171b33f1270a2.png", "houfa-f-i&E998BFE58DA1E4B8BD.layer-2.png");
        map.put("4812c5b34f58699aea77c83e0a0b89cf.png", "houfa-f-&E9AB98E9A9ACE5B0BE.layer-2.png");
        map.put("7bccad9ccca5cdfb1e47266ef1701f6c.png", "houfa-f-&E79FADE58F91&2.layer-2.png");
        map.put("ac12d02b2a427eeab29bc43b7fae077b.png", "houfa-f-&E79FADE58F91&3.layer-2.png");
        map.put("55ce6579b9f755f008454ab0067d87a1.png", "houfa-f-&E79FADE58F91&jp.layer-2.png");
        map.put("e788d06ad108ac8816f4ab895cdd3983.png", "houfa-f-&E995BFE79BB4&2.layer-2.png");
        map.put("59986139f8dfefb988f9f26be02edf9c.png", "houfa-f-&E6B3A1E99DA2E58DB7.layer-2.png");
        map.put("f2000322184d21fb7c4d3f687ed7b80b.png", "houfa-f-&E69C9DE9878CE58DB7.layer-2.png");
        map.put("a05e8b8c15f5aabf5c5cb830ed26118a.png", "houfa-f-&E79FADE58F91&1.layer-2.png");
        map.put("1d69df17b4c4060a69ebd00d3290ab36.png", "houfa-f-i&E5AE89E5A6AE.layer-2.png");
        map.put("22cb08274d7d630a22eb92ef7047a7c5.png", "houfa-f-i&E4B99DE5B0BE.layer-2.png");
        // This second "fuzhuang-f-" stretch repeats many keys already put in the first one, this
        // key included. Each repeat pairs the key with
        // "fuzhuang-f-j&E69CA8E4B983E4BC8A.layer-1.png", the same value as before. HashMap.put on
        // an existing key replaces its value and returns the old one, so an equal repeat leaves
        // both the entry and the size as they were. When editing, keep this rule in mind: if two
        // copies of a key ever differ, the later put wins.
        map.put("bead7a6164e4aea55386aeb4fdfade98.png", "fuzhuang-f-j&E69CA8E4B983E4BC8A.layer-1.png");
        map.put("fa36e523b8c9445c8e355dc06060bd7b.png", "fuzhuang-f-k&E58AA8E6BCAB&jp.layer-1.png");
        map.put("5c4efe2b262e22674a199de6150bc9c1.png", "fuzhuang-f-&E8A399E5AD90&1.layer-1.png");
        map.put("0501aa971038611759c077c0096a9940.png", "fuzhuang-f-&E99CB2E882A954E681A4&4.layer-1.png");
        map.put("622c254b255e6230a5a3b49db3eb9719.png", "fuzhuang-f-&E99CB2E882A954E681A4&3.layer-1.png");
        map.put("c548ad28529bb20b0ab9656433ead375.png", "fuzhuang-f-&E5BC80E8A1AB&1.layer-1.png");
        map.put("72d05e4c432a30d6b484d77b5b6f2f47.png", "fuzhuang-f-k&E9B8A3E4BABA.layer-1.png");
        map.put("e976dbc540c1dbc631f2be694d024e1c.png", "fuzhuang-f-&E8A5BFE8A385&3.layer-1.png");
        map.put("b27b6fcd8134ce3acb3fef22aa67d122.png", "fuzhuang-f-&E8A399E5AD90&2.layer-1.png");
        map.put("3b6cd4372b5fc5a9886e9e1f360e41cf.png", "fuzhuang-f-&E7A4BCE69C8D&1.layer-1.png");
        map.put("c1888a19dae79e1b31426d333f33de65.png", "fuzhuang-f-&E99BAAE7BABAE4B88AE8A1A3&3.layer-1.png");
        map.put("93cac6910e3ff229353cf008adae19b4.png", "fuzhuang-f-i&E79B96E4BCA6.layer-1.png");
        map.put("9295dfed46488a449d72326f732d9068.png", "fuzhuang-f-k&E69C88E9878EE58594.layer-1.png");
        map.put("4e6658c7c1e501c2962515ab09055840.png", "fuzhuang-f-&E8829AE5859C.layer-1.png");
        map.put("64239acf55bcd3427edb472157181b65.png", "fuzhuang-f-&E5908AE5B8A6&1.layer-1.png");
        map.put("f61a9acefcd18c80914d475eb6eb5fc6.png", "fuzhuang-f-&E4B8ADE7A78B.layer-1.png");
        map.put("484b075a0208535777c0e402221ce99e.png", "fuzhuang-f-&E59C86E9A28654E681A4&2.layer-1.png");
        map.put("f32a7d4f763a647078a60fc70723e421.png", "fuzhuang-f-&E6B3B3E8A385&1.layer-1.png");
        map.put("3ad7094193f9375e469fe261f9587fc3.png", "fuzhuang-f-&E8838CE5B8A6E8A3A4.layer-1.png");
        map.put("3b6a714062bb878f6c3c04b25fc8ddd0.png", "fuzhuang-f-&E5BC80E8A1AB&2.layer-1.png");
        map.put("913122570d2353ef896794b15f55a5aa.png", "fuzhuang-f-&E6AF9BE8A1A3.layer-1.png");
        map.put("f95558d4b873c6e55723b43eab8fb6cf.png", "fuzhuang-f-&E6AF9BE8A1A3&2.layer-1.png");
        map.put("808b8f37e165aa58dff124e30474aa33.png", "fuzhuang-f-z&E8ADA6E69C8D&2.layer-1.png");
        map.put("d470ac9fb738de41b993c8480171e747.png", "fuzhuang-f-&56E9A28654E681A4&1.layer-1.png");
        map.put("891b753da4519d4ba5635fb4073a0e72.png", "fuzhuang-f-&E58DABE8A1A3.layer-1.png");
        map.put("b9305725e13f0151ae3ef28094a4216b.png", "fuzhuang-f-&E8A5BFE8A385&2.layer-1.png");
        map.put("9eafa5d925fcb3ca1efde47ca660f91a.png", "fuzhuang-f-&E5908AE5B8A6&3.layer-1.png");
        map.put("214792926a59db1c2b735451cba045ca.png", "fuzhuang-f-k&E5889DE99FB3.layer-1.png");
        map.put("56423f0707852e2ef00803ab09ad5a91.png", "fuzhuang-f-g&E5A4A7E5B888E58584.layer-1.png");
        map.put("bec78fe654cd749d223a2aae297132ff.png", "fuzhuang-f-k&E8B7AFE9A39E.layer-1.png");
        map.put("cdd8958ccd4b7825b9d6eefcd2468fcd.png", "fuzhuang-f-&E99CB2E882A954E681A4&2.layer-1.png");
        map.put("4bdf221c118b9851f83e28203dfded4b.png", "fuzhuang-f-&E6B5B4E8A1A3.layer-1.png");
        map.put("4271fb21d9358609cfbe5fbfa2b92032.png", "fuzhuang-f-&E59C86E9A28654E681A4&3.layer-1.png");
        map.put("e33858ebae0deedb8a53acb18a286a94.png", "fuzhuang-f-&E6AF9BE8A1A3&3.layer-1.png");
        map.put("0d85bcfb1fbf8ddccdedfaaaf1fa0348.png", "fuzhuang-f-g&E585B0E7949F.layer-1.png");
        map.put("e94a0e86c5cc36df2d313c31f90b9ea0.png", "fuzhuang-f-i&E5A891E5A89C.layer-1.png");
        map.put("93535bef4f1ea5d994d94fe73bae2aec.png", "fuzhuang-f-&E8A5BFE8A385&1.layer-1.png");
        map.put("a2b44452c369681f91badf4a654a4da2.png", "fuzhuang-f-g&E5B091E681AD.layer-1.png");
        map.put("a955aceb5c326bdb0350e19b5e0f272b.png", "fuzhuang-f-&E7A4BCE69C8DE4B8ADE5BC8F.layer-1.png");
        map.put("006277154264bab2020fe9cb20eacf62.png", "fuzhuang-f-&E5908AE5B8A6&2.layer-1.png");
        map.put("3c709ed9e04dd9460fdd049ebafdcff0.png", "fuzhuang-f-&E8A5BFE8A385&5.layer-1.png");
        map.put("e5dcfe1f88b8d64b03242d12bd4fa873.png", "fuzhuang-f-&E8A399E5AD90&3.layer-1.png");
        map.put("9c49f66d3bea101ab7d83f6a1745a4eb.png", "fuzhuang-f-i&E5A5B3E8ADA6.layer-1.png");
        map.put("bf44b124895fd3e1ddf058b288592cb2.png", "fuzhuang-f-&E6B3B3E8A385&2.layer-1.png");
        map.put("f91a804973c1af1ee12e142d008fe6a5.png", "fuzhuang-f-g&E699B4E99BAA.layer-1.png");
        map.put("ae2b0b0f99edae79bdaeefd1276d3391.png", "fuzhuang-f-j&E4B887E59CA3E88A82&2.layer-1.png");
        map.put("37dfd989f88e3ab7d3bf54081ff48619.png", "fuzhuang-f-z&E58CBBE7949F.layer-1.png");
        map.put("82c2f1214b88be7e0a06df4691bba559.png", "fuzhuang-f-&E8838CE5BF83&2.layer-1.png");
        map.put("9d42425e419c9b2cf097abaf44fb62ff.png", "fuzhuang-f-z&E68AA4E5A3ABE69C8D.layer-1.png");
        map.put("b0b79d2a11ee46e3f1b5830f115a8d66.png", "fuzhuang-f-z&E8BFB7E5BDA9.layer-1.png");
        map.put("b76a6ecd3ea66dd32656141ff4c71312.png", "fuzhuang-f-&E5BC80E8A1AB&3.layer-1.png");
        map.put("f65668a0bcb4d1c6a38f0814fd111a9f.png", "fuzhuang-f-z&E8ADA6E69C8D&1.layer-1.png");
        map.put("734ec477e5fa77b75a54bb037fb37851.png", "fuzhuang-f-&E99BAAE7BABAE4B88AE8A1A3&2.layer-1.png");
        map.put("c6efa9c943b62deb68d4af65f4dc4e5f.png", "fuzhuang-f-&E99BAAE7BABAE4B88AE8A1A3&1.layer-1.png");
        // A field holding "2387590fea5f0c5e618bc1573f613df9.png" becomes
        // "fuzhuang-f-default.layer-1.png". The earlier stretch put
        // "fuzhuang-m-default.layer-1.png" under a different key. Their keys differ, so neither
        // overwrites the other, and both entries stay in the finished table. Which of them a face
        // receives follows only from the hashed name its field held, not from anything else stored
        // in the face.
        map.put("2387590fea5f0c5e618bc1573f613df9.png", "fuzhuang-f-default.layer-1.png");
        map.put("455385092e784cd733f78d840358cc5b.png", "fuzhuang-f-&E8BF90E58AA8&1.layer-1.png");
        map.put("54a581cacb9d975289eec05fb931db9e.png", "fuzhuang-f-k&E891ABE88AA6E5A883.layer-1.png");
        map.put("26b744bdebc1a0ccdbcf621488f97f1f.png", "fuzhuang-f-i&E998BFE58DA1E4B8BD.layer-1.png");
        map.put("44f56f0bf81742898df8cf248e4c8f4d.png", "fuzhuang-f-k&E993B6E9AD82.layer-1.png");
        map.put("a4d058a1f361720904cf5b8adfd538cd.png", "fuzhuang-f-&E5BF83E88AB1E8B7AFE694BEE6B5B4E8A28D.layer-1.png");
        map.put("e8e0855a6fd6e34154f71cc4c162641c.png", "fuzhuang-f-g&E5B1A0E88B8F.layer-1.png");
        map.put("d57cfd9d5ce90fd2a1632ab9c34bfac3.png", "fuzhuang-f-k&E69FAFE58D97.layer-1.png");
        map.put("eb16eb8c34d25233583c4ba31e6edc00.png", "fuzhuang-f-j&E4B887E59CA3E88A82&3.layer-1.png");
        map.put("db903c20e28d0f2088487348cb164b34.png", "fuzhuang-f-z&E5A5B3E4BB86E8A385.layer-1.png");
        map.put("14b9f19322727e8eb410c942e3120c97.png", "fuzhuang-f-i&E4BC8AE6B3BDE7919EE5B094.layer-1.png");
        map.put("054d229ce9e3bf251e5525d7df4dc651.png", "fuzhuang-f-z&E5869BE69C8D.layer-1.png");
        map.put("6bcd357e63c3342c636ae80b27794402.png", "fuzhuang-f-&E59C86E9A28654E681A4&1.layer-1.png");
        map.put("a6252ae8b3dd9eedcd9c8a9912a73d4e.png", "fuzhuang-f-&E7A4BCE69C8D&2.layer-1.png");
        map.put("6d9e8ab4f8b95f60ceb1304bdd653bb6.png", "fuzhuang-f-i&E68F90E88EAB.layer-1.png");
        map.put("a4ace7a3bc4dcb22f60ed67a29601096.png", "fuzhuang-f-&E59C86E9A28654E681A4&4.layer-1.png");
        map.put("50831d71ef825f028f98d612a732b4d7.png", "fuzhuang-f-z&E7A9BAE5A790E69C8D.layer-1.png");
        map.put("79aa93f89143b3a30ae5897026ec4fc4.png", "fuzhuang-f-&E99CB2E882A954E681A4&1.layer-1.png");
        map.put("c2bc36049c2cd52fad23eff7f9a67ef0.png", "fuzhuang-f-j&E5A5B3E5B7AB.layer-1.png");
        map.put("3380184c10834961ac50a5c75814ebf2.png", "fuzhuang-f-&E8838CE5BF83&1.layer-1.png");
        map.put("fb340344a6f479db15850e847e3dfc2f.png", "fuzhuang-f-&E5BF83E88AB1E8B7AFE694BEE998BFE587A1E8BEBE.layer-1.png");
        map.put("20f5dcaf7dc36d4d74635c6fbf25b885.png", "fuzhuang-f-i&E79BB2E583A7.layer-1.png");
        map.put("78af89bedf7f2a04baa89b8be25675ab.png", "fuzhuang-f-k&E5B9B3E6B3BDE594AF.layer-1.png");
        map.put("3fdd2b8f712dceaf84ea5ad8c7790deb.png", "fuzhuang-f-&E8A5BFE8A385&4.layer-1.png");
        map.put("cda8a3522f45ba4d8893b01315af3a30.png", "fuzhuang-f-g&E5B888E5B08A.layer-1.png");
        map.put("21d2420b618548d0539fe595894a5540.png", "fuzhuang-f-&E99CB2E882A954E681A4&6.layer-1.png");
        map.put("a767be2681fd96dfcf27255f3dba7f22.png", "fuzhuang-f-&E59C86E9A28654E681A4&5.layer-1.png");
        map.put("7acc62f4adc2305a8614b3448f8a6903.png", "fuzhuang-f-&E5A4A7E8A1A3.layer-1.png");
        map.put("c5956fe1d16afd67a4cf223c079dfcce.png", "fuzhuang-f-&E99CB2E882A954E681A4&5.layer-1.png");
        map.put("703bc8c0da75b96efba31b203adebfc4.png", "fuzhuang-f-i&E5AE89E5A6AE.layer-1.png");
        map.put("2bfd79e89060025e4246e501fd9a452f.png", "fuzhuang-f-j&E4B887E59CA3E88A82.layer-1.png");
        map.put("8c3129a8cd42f1de43c93b054ee491e3.png", "fuzhuang-f-&E8BF90E58AA8&2.layer-1.png");
        map.put("d1d88800920f74994578506217ebe542.png", "fuzhuang-f-i&E4B99DE5B0BE.layer-1.png");
        map.put("5f77a396d0e5ab1b2cf5300df20d5931.png", "fuzhuang-f-z&E6B0B4E6898BE69C8D.layer-1.png");
        map.put("aef2430c6020bab58fe29907b1933737.png", "fuzhuang-f-&E6AF9BE8A1A3&4.layer-1.png");
        // The last stretch of puts is all "liuhai-f-" values ending in ".layer-2.png". Like the
        // previous "fuzhuang-f-" stretch, it repeats a number of keys already put earlier, this
        // one included. Each repeat carries a value equal to its first copy, for example
        // "liuhai-f-&E79FADE58F91&jp3.layer-2.png" here, so those entries end up as before. The
        // keys new to this stretch add entries the loop can match.
        map.put("c9ba5005df31d7bb4a8d3827b6501c96.png", "liuhai-f-&E79FADE58F91&jp3.layer-2.png");
        map.put("4d8b6c2751eae39bdbcbb81bd013061e.png", "liuhai-f-&E58FB3E58898E6B5B7&1.layer-2.png");
        map.put("4cfc5e062b8e5365ff7a641668c36c09.png", "liuhai-f-&E4B8ADE58886&3.layer-2.png");
        map.put("f1e5dfe4656c771b59b6bddfc0fdcf40.png", "liuhai-f-&E5B9B3E58898E6B5B7&3.layer-2.png");
        map.put("9b92f7f6c820f03d72a6cedf3739e573.png", "liuhai-f-k&E9B8A3E4BABA.layer-2.png");
        map.put("481951cdeef462a7533071c7fc3c6601.png", "liuhai-f-&E6A2B3E4B88AE58EBB&jp.layer-2.png");
        map.put("b6b72d99be2d2ff486b95edf3e8b4550.png", "liuhai-f-&E79FADE58F91&4.layer-2.png");
        map.put("8d0e7a76a6ea7d293ad7471d7eba62f7.png", "liuhai-f-&E6A2B3E4B88AE58EBB.layer-2.png");
        map.put("96469aa3df1216110e04b652ea901335.png", "liuhai-f-&E4B8ADE58886&4.layer-2.png");
        map.put("9102d4b20c45dcdcfcae659d7fa267ef.png", "liuhai-f-k&E5889DE99FB3.layer-2.png");
        map.put("d84230def2d4d8fb35df3d98f139a64b.png", "liuhai-f-&E5B9B3E58898E6B5B7&1.layer-2.png");
        map.put("f866b51f014427aa3011ac9ae5258204.png", "liuhai-f-k&E8B7AFE9A39E.layer-2.png");
        map.put("453976cf4ec4ba61e12c140a04ad41df.png", "liuhai-f-&E6969CE58898E6B5B7&12.layer-2.png");
        map.put("5acd58f8b7484414891925990a292b78.png", "liuhai-f-&E58DB7E58898E6B5B7&3.layer-2.png");
        map.put("d484eefa07e5425130fdaf4681382cf2.png", "liuhai-f-&E4B8ADE58886&1.layer-2.png");
        map.put("8606537e8292445fe77c77dc629b3072.png", "liuhai-f-&E69D80E9A9ACE789B9.layer-2.png");
        map.put("4fd687f20ee986b475660bebe3d07ce2.png", "liuhai-f-&E5B9B3E58898E6B5B7&4.layer-2.png");
        map.put("269bb5999e1da7e36cf023a0d73472ef.png", "liuhai-f-&E6969CE58898E6B5B7&1.layer-2.png");
        map.put("3ac322a37d50b2c4d7d3cbfce29e7ae3.png", "liuhai-f-i&E5A891E5A89C.layer-2.png");
        map.put("3a8aea76cdb4e4eb02ccc89466889fe2.png", "liuhai-f-&E58DB7E58898E6B5B7&jp2.layer-2.png");
        map.put("b86d378db6622b70dcd76d5947fbd1d4.png", "liuhai-f-k&E6B0B4E5AEBEE69C88.layer-2.png");
        map.put("2d09911cf1086d3fe1e8b0f364e1dbb4.png", "liuhai-f-i&E5A5B3E8ADA6.layer-2.png");
        map.put("360ca52a6ebbff71948d1ee56e9ec91f.png", "liuhai-f-&E6969CE58898E6B5B7&8.layer-2.png");
        map.put("16a88ed8820959aab02654acb76fda05.png", "liuhai-f-&E5B9B3E58898E6B5B7&5.layer-2.png");
        map.put("711eaae916bb1cda7430910ed9409030.png", "liuhai-f-&E58DB7E58898E6B5B7&2.layer-2.png");
        map.put("151a08632e2e6c5bebfd36fe01c97558.png", "liuhai-f-&E79FADE58F91&5.layer-2.png");
        map.put("70873102ba75e41db833579885bfa025.png", "liuhai-f-&E5B9B3E58898E6B5B7&2.layer-2.png");
        map.put("e585ca065daf004a12a3371e9f7ea67f.png", "liuhai-f-&E4B8ADE58886&2.layer-2.png");
        map.put("1cc1dd4e9d76f617627590b75f6cfe79.png", "liuhai-f-&E79FADE58F91&jp1.layer-2.png");
        map.put("4d6b50d58e870467f6f21eff8340be4e.png", "liuhai-f-k&E5B08FE594AF&jp.layer-2.png");
        // A field holding "064b8ac3c2fe92c4a68f590f10778c99.png" becomes
        // "liuhai-f-default.layer-2.png". This is one of the keys that appears only in this last
        // stretch, so it is added here rather than repeated. Removing this put would leave any
        // face holding that hashed name unchanged after the run.
        map.put("064b8ac3c2fe92c4a68f590f10778c99.png", "liuhai-f-default.layer-2.png");
        map.put("87f58052a14fb1e2deaa3dea397d9bb3.png", "liuhai-f-i&E998BFE58DA1E4B8BD.layer-2.png");
        map.put("b30ebf7c07a8c5eecb752a13fb8fdad7.png", "liuhai-f-k&E5B08FE594AF.layer-2.png");
        map.put("3f02212136bb5a395d71cc6510ef00d0.png", "liuhai-f-&E5B9B3E58898E6B5B7&jp2.layer-2.png");
        map.put("ca2667eb5e47ddfb57137cbe90da4efb.png", "liuhai-f-&E6969CE58898E6B5B7&7.layer-2.png");
        map.put("8f6b4b304fc58417f523421a1d712f38.png", "liuhai-f-&E79FADE58F91&2.layer-2.png");
        map.put("b1546eafe33aa0feecf70063ebb965ad.png", "liuhai-f-k&E69FAFE58D97&jp.layer-2.png");
        map.put("e38e85a472f7c8b7336dad071d1a52a5.png", "liuhai-f-&E79FADE58F91&3.layer-2.png");
        map.put("299b1b516541466e3be4df172b24a987.png", "liuhai-f-&E5B9B3E58898E6B5B7&jp1.layer-2.png");
        map.put("a09e12b29f9ea79dcb13ad4d44035d44.png", "liuhai-f-k&E69FAFE58D97.layer-2.png");
        map.put("5c6f2be02045ebd7cb89433361a28d9e.png", "liuhai-f-&E79FADE58F91&jp2.layer-2.png");
        map.put("24ea587d841ba10a0c1ff6256240f61e.png", "liuhai-f-&E6969CE58898E6B5B7&4.layer-2.png");
        map.put("13ab6297f66a36fcb279fb26fb62c523.png", "liuhai-f-&E6969CE58898E6B5B7&9.layer-2.png");
        map.put("b66215851102d5457086a5290ec0018f.png", "liuhai-f-&E6969CE58898E6B5B7&5.layer-2.png");
        map.put("f99c84b792255e0aeb65be7103cced76.png", "liuhai-f-&E6969CE58898E6B5B7&3.layer-2.png");
        map.put("07c69527fe66e819b14d3df549cb0736.png", "liuhai-f-&E58FB3E58898E6B5B7&3.layer-2.png");
        map.put("fe252944ebe5bf5aa90048b59bdfbdf4.png", "liuhai-f-&E4BC81E9B985.layer-2.png");
        map.put("57b22f2f863380785cbe09b9c8b99a1d.png", "liuhai-f-&E58DB7E58898E6B5B7&1.layer-2.png");
        map.put("8a4971d8347d2c0f056debd93b49fc54.png", "liuhai-f-&E6969CE58898E6B5B7&10.layer-2.png");
        map.put("d13756ed482166bb1a6d4bcc018d91bc.png", "liuhai-f-&E58FB3E58898E6B5B7&2.layer-2.png");
        map.put("feb439186131a733434bda9e0392a5d6.png", "liuhai-f-&E79FADE58F91&1.layer-2.png");
        map.put("b1921e9c4d591825a2d5bdc4ef2522e1.png", "liuhai-f-&E58DB7E58898E6B5B7&jp1.layer-2.png");
        map.put("5f49eaad126a2c2e94b84a75d6e520e1.png", "liuhai-f-&E6969CE58898E6B5B7&11.layer-2.png");
        map.put("299bfbfb0f87cd249b16211c091f20e1.png", "liuhai-f-&E6969CE58898E6B5B7&6.layer-2.png");
        map.put("be945465b801ac045f90790c099c439b.png", "liuhai-f-i&E5AE89E5A6AE.layer-2.png");
        map.put("7ad068f7d64efc4b3e916706fcdedebc.png", "liuhai-f-k&E993B6.layer-2.png");
        map.put("ceee6d52175fe08ab252f4f76c9c95ee.png", "liuhai-f-i&E4B99DE5B0BE.layer-2.png");
        // This is the last put, and only after it does the loop begin, so every lookup below sees
        // the complete table. A put placed after the loop would not affect any face read by this
        // call. Because of the repeated keys, the finished table holds fewer entries than there
        // are put calls. Its size has no effect on the result, only on the cost of building it.
        map.put("c44bacb103a220a2b86c2d601068db66.png", "liuhai-f-k&E9B8A3E4BABA&jp.layer-2.png");
        // Each face object is changed in place and then passed on. If getAllFaces or the save
        // throws, the loop stops. Faces handled before that point have already been passed on with
        // their new names, and the rest keep their hashed names. A later run finishes the job,
        // because names already rewritten no longer match any key.
        for (FaceSettings face : FaceDataAccess.getAllFaces()) {
            // Each step makes two lookups for the same key, containsKey and then get. No put
            // stores a null value, so the get after a successful containsKey always returns a
            // non-null string, and a field is never set to null here. Trace: mouth
            // "f313a3152c3a718c84285fe70b24e4e1.png" becomes "zuiba--&E7BABF&4.layer-1.png". Mouth
            // "zuiba--default.layer-1.png", or any other name that is not a key, is left as it
            // was.
            if (map.containsKey(face.mouth))
                face.mouth = map.get(face.mouth);
            // A null field reaches containsKey(null), which HashMap answers by looking for a null
            // key. No put adds one, so the answer is false and the field stays null. The same
            // holds for any string that is not exactly one of the keys. Unset or already named
            // fields therefore pass through every check untouched, and no step here can throw on a
            // missing value.
            if (map.containsKey(face.glass))
                face.glass = map.get(face.glass);
            // Each check reads and writes only its own field. No value in the table is itself a
            // key: every key is 32 hex characters plus ".png", and every value contains a hyphen.
            // So a field that was just rewritten can never be rewritten again by a later check in
            // the same pass, and the order of these 17 steps does not change the result.
            if (map.containsKey(face.feature))
                face.feature = map.get(face.feature);
            // There is no shortcut for a face that needs no change. A face whose fields hold no
            // key at all still costs 17 containsKey calls, and the table stays the same for every
            // face. The work of the loop therefore grows linearly with the number of faces
            // returned, plus one save call per face.
            if (map.containsKey(face.other))
                face.other = map.get(face.other);
            // A name that is not in the table is kept without any warning. Nothing here records
            // which fields or faces were changed, so the caller of run cannot tell whether any
            // face actually needed a rewrite. run has no return value and no counter of changed
            // fields to report.
            if (map.containsKey(face.dialog))
                face.dialog = map.get(face.dialog);
            // Two fields of one face may hold the same key. The checks are independent, so both
            // are rewritten to the same value. Trace: if hobby and nose both hold
            // "5f68529f2974f17c8083062190e894a3.png", both end as
            // "peishi--5&E8BDBBE69DBEE7868A.layer-1.png". Neither check knows about the other, and
            // neither is skipped because the other already matched.
            if (map.containsKey(face.hobby))
                face.hobby = map.get(face.hobby);
            // The table does not change while the loop runs, so every face holding a given key
            // gets the same value. Trace: two different faces whose faceShape holds
            // "e4698190ee032d5950d559c3d1286d55.png" both end with "beijing--134.layer-1.png".
            // Neither face's result depends on which of them getAllFaces listed first, or on how
            // many other faces held that key.
            if (map.containsKey(face.faceShape))
                face.faceShape = map.get(face.faceShape);
            if (map.containsKey(face.background))
                face.background = map.get(face.background);
            // Fields are assigned directly rather than through methods. The new name sits only in
            // this object until the face is handed on after the last check. If the loop stops
            // before that hand-off, the rewritten value of this face exists only in memory.
            if (map.containsKey(face.emojiImage))
                face.emojiImage = map.get(face.emojiImage);
            if (map.containsKey(face.accessory))
                face.accessory = map.get(face.accessory);
            if (map.containsKey(face.brow))
                face.brow = map.get(face.brow);
            if (map.containsKey(face.eye))
                face.eye = map.get(face.eye);
            if (map.containsKey(face.nose))
                face.nose = map.get(face.nose);
            if (map.containsKey(face.clothing))
                face.clothing = map.get(face.clothing);
            // Repeated puts make no difference at lookup time, because each key has a single value
            // by then. A field holding "bead7a6164e4aea55386aeb4fdfade98.png" gets
            // "fuzhuang-f-j&E69CA8E4B983E4BC8A.layer-1.png" once, however many times that pair was
            // put. Any of the 17 fields behaves the same way, this one included.
            if (map.containsKey(face.hairFront))
                face.hairFront = map.get(face.hairFront);
            if (map.containsKey(face.beard))
                face.beard = map.get(face.beard);
            // This is the last of the 17 checks. Their order is not significant, but all of them
            // must finish before the hand-off that follows, because setDefaultFace or saveFace
            // receives the face as it is at that moment. A FaceSettings field that also holds
            // image names but has no check of its own here is never rewritten, whatever it
            // contains.
            if (map.containsKey(face.hairBack))
                face.hairBack = map.get(face.hairBack);
            // This is called once for every face, after all 17 fields have been handled. It runs
            // even when no field matched, so faces without hashed names are stored unchanged. Only
            // the face stored as the default stays the default.
            if (Boolean.TRUE.equals(face.isDefault))
                Application.setDefaultFace(face);
            else
                FaceDataAccess.saveFace(face);
        }
    }
}
