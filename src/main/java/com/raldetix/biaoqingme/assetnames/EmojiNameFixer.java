/*
 * Holds a fixed table of old-to-new asset file names and applies it to two name fields of every
 * face loaded through FaceDataAccess. The table is built inside run, so each run starts from the
 * same entries and no state is kept between runs. Faces are read once into a list, changed in
 * memory, and written back one at a time in list order, and an empty list means nothing is
 * written. Only hobby and hairFront are looked up, and every other field of a face keeps its
 * loaded value.
 */
package com.raldetix.biaoqingme.assetnames;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.data.FaceSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rewrites asset file names stored in every saved face. Each old name in the table is replaced by
 * its mapped name, and each face is then stored again, the default face through
 * Application.setDefaultFace so that its cached copy follows.
 */
public class EmojiNameFixer implements Runnable {
    /**
     * Takes no input and returns nothing, and it reports neither how many fields changed nor which
     * faces were touched; the only result is the faces written back.
     */
    @Override
    public void run() {
        // Keys are compared with the stored text exactly, case and extension included, so a name
        // that differs only in letter case or lacks .png is left unchanged. With a HashMap,
        // putting an existing key again keeps only the later value, so an added entry for an old
        // name already present replaces that mapping.
        Map<String, String> fixes = new HashMap<>();
        // This key is the four-letter text null, not a Java null. No null key is ever put, so a
        // field that is actually null finds no entry and stays null, while a field holding the
        // literal text is given the mapped name.
        fixes.put("null", "bc3163569e4dffe9c3500c5760ceedfe.png");
        // Each remaining entry maps one .png name to another, and the code compares them only as
        // strings; no file is opened, checked or renamed here.
        fixes.put("be7b51b537f4a896bb4d0cccdae6ae3b.png", "2e23fb7572cf958a9c70dc4f3f49d804.png");
        fixes.put("b2c7cd3484b08e4321e6c365d50b7c9f.png", "69c83dc4bf22d05c93372e90f3f2ba0c.png");
        fixes.put("200fe0fa7d8fc21cc7f9b8e3fff318c0.png", "0766309eb64d19b7fdb9381e8aaade78.png");
        fixes.put("90e3f9799e51726c4c9658d890575e96.png", "9a117b7660d76cac076f3574a7573183.png");
        fixes.put("59373b5fc9381a2cf0a5a2d983026c41.png", "52f92fda08f170c395058520f0629cc9.png");
        fixes.put("a90265aa8c1353b734c2a1a02b36e2ca.png", "dc74677277396c8725731d966ba8f25f.png");
        fixes.put("990ef8caf5675f75e022717f7463f930.png", "6aaecafdd442ee6187171db84667b823.png");
        fixes.put("6754e8808dbf6c701976aef24c82be6c.png", "bba56597a004fb34ea14c648e929e490.png");
        fixes.put("06275e7ed5e3a7bef598c2939d784d75.png", "b4b55a96ae2013cdbc873684b4af6ea9.png");
        fixes.put("339ff0701a5265bfc6450a4788fce5ed.png", "f96a3d7ab8859e5356352ebefde63a5d.png");
        fixes.put("a72db25a0a2085a30cf745cfc668f12f.png", "345ed231940112ecc1e8cc79ddd9e910.png");
        fixes.put("02173da3f5c22d4427ad4d9bd71651d1.png", "d347824a674bd8a270765e38d18e5291.png");
        fixes.put("ee448dca6154cf6316d85d32cfa41fb3.png", "653f64776039ebf1d2f566b2f69c9ebe.png");
        fixes.put("2ae5ac04138e6a23670186bbae6696c1.png", "46e6192a84297cc46a12577c7bccb3fa.png");
        fixes.put("8a1212a50bce848c3649a0e2b977a381.png", "5aa6cedd570d03a40374247f6f6d5859.png");
        fixes.put("d8e3b206d8d6e634f8a3c1e0484b7ddc.png", "4e3bb65678d0e3b50c7372bb9d205964.png");
        fixes.put("91db0a37574e15872a2a55972c944c7f.png", "73195ffbfdb7bbed68a375fab5d75dbc.png");
        fixes.put("cd6c44262e1db34c83f1edbcd8061c8d.png", "31094f2bdb5d0805713a9b58c6332316.png");
        fixes.put("28e50ea216854c0dc619c50d10376dbf.png", "91d3ccc3e53cb44d04e7a526fb6ddba4.png");
        fixes.put("9f2fe9d7eeac4dc1e63deabe1e8cd455.png", "7dfd3b9a9b974617d77410b761ec8669.png");
        fixes.put("08b56a94b54943c6bc33250772fc6e1b.png", "08e095f6f9c22ed9982b12e68a5c0864.png");
        fixes.put("ace59d59d0584e8a8e137a2e37df5eef.png", "349ef999e44af3c40806be22424bb24e.png");
        fixes.put("e6f7254ed0ccd1d1bbba1944af917b15.png", "188a43e6f9bbeac878c235d056ced257.png");
        fixes.put("f293e1b75d76998bfe579eb2e1ebba7d.png", "072af3f9ba41a25ad2022d437989bfd9.png");
        fixes.put("de516157a4ac4a7eda2d9402aa4f3785.png", "9cc0e087a81d88de2c93dbe4c5426371.png");
        fixes.put("5d9b2dd3a8233e419c15fc3a0aee3926.png", "db08b2f2b79e7abef10f5d821b812d13.png");
        fixes.put("cbcc9dc5eb4efc8c2971cd9e2ad249dc.png", "18c787ee21d3a8e2cf5523358482e327.png");
        fixes.put("bad9b5bea80a08bc53fd913b4c152b25.png", "346ea1b2b874706e25ad55c1decb216b.png");
        fixes.put("60b74cb6a17b0e33df881db1da4523ef.png", "db01db6a2e40ebb968c59d471b17f3ae.png");
        fixes.put("74b98af13aaa33ff941e79f50201db46.png", "9dec1d10982c9ba18037a9b36bf7848b.png");
        fixes.put("9921a876ea02bdd1bd03827720ce0aec.png", "c7b12ccf729f2a4943c127801bc5060f.png");
        fixes.put("7aa03a2c7dfb6d881d98a73bed028e55.png", "60d98bd0e2b80535724d4a5d6605158f.png");
        fixes.put("6022804b1d7b3e1063b7f10a08e15cdc.png", "df3e4fa3e8b2025394b676d6e04994b6.png");
        fixes.put("b12fa9268121e726b65ecbe36567c797.png", "d4dc5b992834708c922535f412ec2ba1.png");
        fixes.put("abbb9edd26d4f0152921080baa5e7184.png", "771bd69007d9c650610089f2d9b7f9e7.png");
        fixes.put("1bba77b384ad074b774490ad8b543d3c.png", "4e94ab2e703d885acb681bdb7cf3189a.png");
        fixes.put("239ad3d47548b473de2e25506b292c6a.png", "4de817caaf129bb597d30fdf682786a6.png");
        fixes.put("a56c1a90760c7fd25caf10f347e50c6a.png", "831a04da6dd86ce389d12297ab8ce24c.png");
        fixes.put("058012a4f7d8809dcd770dbb5d2bf3d8.png", "28892f3901a335edcd0c092e4802f09f.png");
        fixes.put("bba5a7774a169c60a4a48c72aafaa4a3.png", "8688aef8971b16c2c5118757c8b75f10.png");
        fixes.put("c524ab7c5f272d886092ae1a20e22da3.png", "315345013f7b228f2848ad0773722300.png");
        fixes.put("0b9983795890b8fe7d18c8cd65bf3c50.png", "c9c2c994b8b2e5d6b7ce3d9293bfa7da.png");
        fixes.put("8a71b9070ef57915b77f7003dbde49f9.png", "0ab5e3bc69ebee77ed389dd0296320fc.png");
        fixes.put("68bbedf2d32ebcd454317fba791308a7.png", "cc7f701e83687199f28d05c3d9707f37.png");
        fixes.put("65eb84bee97d00bfc04c06ad9737ce40.png", "dcd62673caae7d2752ad807ed3e7277a.png");
        fixes.put("538e58b9c18e2a32c86b4fd98eb28348.png", "dc24bf8e7b05857d404e6efd5e43c32f.png");
        fixes.put("5782f9340f0163537ed5b90c5a97dec3.png", "5eba2c4159e4f208ca71ee18b9db5619.png");
        fixes.put("f8c62b8ec024cb274eb749078bea12bd.png", "f36187bc9ed4686d9e76bb2fe2a2de0e.png");
        fixes.put("7a26a4910cf50e4adf8a6bd507a9191e.png", "5fe834a3666c4d8ade6bcae5ba867ad6.png");
        fixes.put("55d98d63cc16bc5fae6866d3ac0528f4.png", "e4225e1b3ff4d3ac92ffecfcfeb76e2e.png");
        fixes.put("930b1b34464a1a9aa81c99cfc1ccd9c7.png", "160e3299559e6fc567b378da4ebfb75c.png");
        fixes.put("b9bc4ae99d6af5a26f564dc18e1e37d7.png", "45605bcba2f9acf4bb53da09a89151ac.png");
        fixes.put("db1cfbd09afe0220cae8d8b36c2461ad.png", "d43238c29d1c1c94b7116eabd6e2879c.png");
        fixes.put("6673aaba623263aaa02ef785e88fc063.png", "3e488935a2942fc34fdd919568048f06.png");
        fixes.put("5919fe1d18d60bd2598843884eea5995.png", "a645bd348655bf8e098d985b5f2ae2d4.png");
        fixes.put("a8e3e1b5e1615802826d497c0ca72d4c.png", "cfe9fb18296332a2508223b02f5f1ff0.png");
        fixes.put("236daefd640d94ff32fd62c51e641a7e.png", "b0131f3b31df70750398bd7523966460.png");
        fixes.put("9fa08a8148b638f178603f8e47f6da55.png", "fc449622ba947649f587eeaf5da7eb68.png");
        fixes.put("ea9ae6786ec1fc21f28f6edac4490f0f.png", "9ccbb7c7b3d47099ecab9be12eb8bfd0.png");
        fixes.put("04ab729a8a8c9695b0eb526c23a76feb.png", "4685bccb4bd1288d8d3681cc84b6f013.png");
        fixes.put("77001f56c5dfa16bfa59c4dc88efa281.png", "021a462dcdd41a34010aab901c37a1c0.png");
        fixes.put("780435b3b7b69dfffac80c861557036b.png", "f211ff1f637b67945642d55500b8ba1d.png");
        fixes.put("1feb9ff3a7e84a514d90f43e6209ee8a.png", "9ff68b5f45c45005581642e764f3dc10.png");
        fixes.put("01f541a0b26e1d2f36e19957864e4093.png", "d1d36a8969499b369c2da3121e6cd799.png");
        fixes.put("cd3a7f96e013295f3545102af00db8e0.png", "abb0e4ea5943debe665890b9fad1154c.png");
        fixes.put("0fcefb45181af0df391ba7dceff62a6f.png", "5fa3792cfb23c485faaf54b1ad2507d4.png");
        fixes.put("018f6779965fd37fc610655ce73d192d.png", "73859d4d4827b0ffc38d36d45f77c0a7.png");
        fixes.put("e62ecd9dd672f05342c0c646f429495c.png", "167b6cc5691b7459a1ba07b2e2a166f4.png");
        fixes.put("1b0bf3e769c8e0fee49e354ec698683a.png", "a4ada2102c9ea00fe1e337edce960952.png");
        fixes.put("1e226c9cd3b7c2640f7ff0f7cb90abbb.png", "4f043c53ae4b7e3686253ffc66501a9a.png");
        fixes.put("8a356178613a8be85928c2f96af2d27b.png", "d019eea884e3ec27cc4b7acbcef716ac.png");
        fixes.put("bf27f82e5d8a1b69eed9d1eaa648c624.png", "5e157852aef8d66f7740387f9f663778.png");
        fixes.put("c205c6bdba19100f8aa823b34162e620.png", "ce86d58fa154fc0207ad43087afe209b.png");
        fixes.put("4757e6f79f2920a709ce17ba1fe0a24c.png", "e5360c6497d5bd9e23a32d978e083264.png");
        fixes.put("86f96091048e62cfae312820f73c9e0a.png", "d044e97da0af72d6bb10b1b5caf69045.png");
        fixes.put("bded403c01a24a7db915c5d56bdc74e2.png", "3e3143d9cac6a6cccb943b7f39b4f9a7.png");
        fixes.put("b61ac6ec3aa8fd0aa39d506e579bf604.png", "751ffb02e21625d313ec1ac5e9f7d776.png");
        fixes.put("0b31f16ff748e0bb9d08e68493df736e.png", "56584a8c1d395530bbbe7e3e816e3562.png");
        fixes.put("5985f7b3c08fa1a8abff47da951710e8.png", "074fd66e86e9e3e9996c9705986250d9.png");
        fixes.put("139e4fa9875e83fc09c36d513666237b.png", "1905cb1b4e54c0de4bf8e493da0e0101.png");
        fixes.put("315bb10b5d7ed07f4c3d6090c195db78.png", "cf6f50a8e9ff60761d5a9e010d9c36e4.png");
        fixes.put("c24ff70733dc3e4f8aaaa114011fdab0.png", "a15163e493ad5480abb4c0662a993a0a.png");
        fixes.put("0312a7d778539500d7f58bb732a5add2.png", "93952272e60444636031c95c1134d249.png");
        fixes.put("e53ee37f1ae51e73b27bdc126232e90c.png", "d0745e1c741faacf84484ea378ae2849.png");
        fixes.put("884e46f6b88c2dc0df632ff041aa2ae6.png", "04e891c8a3b1cc2013ccf8cea8cf94e9.png");
        fixes.put("51441ee507521cb9c182b93f486bd9b3.png", "054267827bbf273e422d76a4b2023d80.png");
        fixes.put("3895985278674597af6a2be61aa3e317.png", "a6d8252e95fc87ba75851258b3f60df9.png");

        // The list is fetched once before any write, so a face added elsewhere after this call is
        // not visited in this run.
        List<FaceSettings> faces = FaceDataAccess.getAllFaces();
        for (FaceSettings faceSettings : faces) {
            // containsKey is checked first so that a field without a mapping keeps its value,
            // since a bare get would return null and erase the name. The replacement is applied
            // once, so if a new name were also a key it would only be remapped on a later run.
            if (fixes.containsKey(faceSettings.hobby)) {
                faceSettings.hobby = fixes.get(faceSettings.hobby);
            }
            // hairFront uses the same table as hobby, so an old name maps to the same new name
            // whichever field holds it. Example: a face whose hobby is the text null and whose
            // hairFront is the second key above gets both fields replaced in this one pass.
            if (fixes.containsKey(faceSettings.hairFront)) {
                faceSettings.hairFront = fixes.get(faceSettings.hairFront);
            }
            // Stored for every face, including faces where neither field matched a key. Only the
            // face stored as the default stays the default.
            if (Boolean.TRUE.equals(faceSettings.isDefault)) {
                // Reached only when isDefault holds Boolean.TRUE. A null flag goes to saveFace,
                // because Boolean.TRUE.equals(null) is false, so no unboxing of a null flag can
                // throw here.
                Application.setDefaultFace(faceSettings);
            } else {
                // Non-default faces, including those with a null flag, are written straight
                // through FaceDataAccess. Writes follow the list order, so the default face is
                // stored at its own position in the list, not first or last.
                FaceDataAccess.saveFace(faceSettings);
            }
        }
    }
}
