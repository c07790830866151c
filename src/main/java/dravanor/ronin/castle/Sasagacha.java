/*
 * Builds one castle level: a static table of short values is filled once when the class loads, and
 * each constructor hands that table, the castle's name and description, three points, three
 * numbers and a Nento template to the Castle superclass. Four overrides fill in the player's
 * troops and the enemy placements, using only the inherited AddTroop and AddEnemy. CreateEnemies
 * adds its own enemies and then calls CreateEnemiesForNetGame, so the single-player enemy set
 * contains the whole net-game set. No instance state is kept here; every instance shares the same
 * table array.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.NentoTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.Template;

import java.awt.Point;

/**
 * Every instance is set up the same way, because each value passed upward is a literal, a template
 * lookup or the shared static table. The client is the only input that comes from the caller.
 */
public class Sasagacha extends Castle
{
   /**
    * There is one array for the whole class, shared by all instances. It is private and nothing
    * here exposes a setter, so the only writes in this file are the assignments in the static
    * block below. Any slot never assigned keeps Java's default short value of zero.
    */
   static private short[] smsTileData;

   /**
    * This block runs once, when the JVM initializes the class, and that always happens before the
    * first constructor call. So the table is fully populated before any constructor passes it to
    * super. If an assignment here threw, for example with an index of 4096 or more, the error
    * would surface as ExceptionInInitializerError and the class could not be used.
    */
   static
   {
      // The length is fixed at 4096, so valid indices are 0 through 4095. Every index written
      // below lies between 420 and 4067, so all are in range. Indices 0 through 419 are never
      // written and stay zero. Each value is an int constant between 1 and 87, which Java narrows
      // to short at compile time without a cast; a constant above 32767 would fail to compile.
      smsTileData = new short[4096];
      // Indices appear in strictly ascending order and each appears only once, so no line
      // overrides another. If an index were repeated, the later line would silently win, because a
      // plain array write keeps the last value. Keeping the ascending order makes a duplicate easy
      // to spot. A zero is never written explicitly, so deleting a line has the same effect as
      // setting that slot to zero.
      smsTileData[  420] = 76;
      // This is a single entry standing apart from its neighbours: 421 through 525 and 527 are
      // skipped and stay zero.
      smsTileData[  526] = 76;
      // The first unbroken run starts here and covers the 19 indices 528 through 546. Indices 547
      // through 590 are skipped before the next run begins.
      smsTileData[  528] = 29;
      smsTileData[  529] = 20;
      smsTileData[  530] = 20;
      smsTileData[  531] = 20;
      smsTileData[  532] = 20;
      smsTileData[  533] = 20;
      smsTileData[  534] = 20;
      smsTileData[  535] = 20;
      smsTileData[  536] = 20;
      smsTileData[  537] = 20;
      smsTileData[  538] = 20;
      smsTileData[  539] = 20;
      smsTileData[  540] = 20;
      smsTileData[  541] = 20;
      smsTileData[  542] = 20;
      smsTileData[  543] = 20;
      smsTileData[  544] = 20;
      smsTileData[  545] = 20;
      smsTileData[  546] = 28;
      // This run covers the 21 indices 591 through 611. It is followed by another 21-entry run
      // from 655 through 675, with the indices between them left at zero.
      smsTileData[  591] = 29;
      smsTileData[  592] = 26;
      smsTileData[  593] = 14;
      smsTileData[  594] = 14;
      smsTileData[  595] = 14;
      smsTileData[  596] = 14;
      smsTileData[  597] = 14;
      smsTileData[  598] = 14;
      smsTileData[  599] = 14;
      smsTileData[  600] = 14;
      smsTileData[  601] = 14;
      smsTileData[  602] = 14;
      smsTileData[  603] = 14;
      smsTileData[  604] = 14;
      smsTileData[  605] = 14;
      smsTileData[  606] = 14;
      smsTileData[  607] = 14;
      smsTileData[  608] = 14;
      smsTileData[  609] = 14;
      smsTileData[  610] = 27;
      smsTileData[  611] = 28;
      smsTileData[  655] = 23;
      smsTileData[  656] = 25;
      smsTileData[  657] = 21;
      smsTileData[  658] = 21;
      smsTileData[  659] = 21;
      smsTileData[  660] = 21;
      smsTileData[  661] = 24;
      smsTileData[  662] = 25;
      smsTileData[  663] = 21;
      smsTileData[  664] = 21;
      smsTileData[  665] = 21;
      smsTileData[  666] = 21;
      smsTileData[  667] = 21;
      smsTileData[  668] = 24;
      smsTileData[  669] = 25;
      smsTileData[  670] = 21;
      smsTileData[  671] = 21;
      smsTileData[  672] = 21;
      smsTileData[  673] = 21;
      smsTileData[  674] = 24;
      smsTileData[  675] = 22;
      smsTileData[  719] = 23;
      smsTileData[  720] = 22;
      smsTileData[  721] =  7;
      smsTileData[  722] =  2;
      smsTileData[  723] =  2;
      smsTileData[  724] =  6;
      smsTileData[  725] = 31;
      smsTileData[  726] = 30;
      smsTileData[  727] =  7;
      smsTileData[  728] =  2;
      smsTileData[  729] =  2;
      smsTileData[  730] =  2;
      smsTileData[  731] =  6;
      smsTileData[  732] = 31;
      smsTileData[  733] = 30;
      smsTileData[  734] =  7;
      smsTileData[  735] =  2;
      smsTileData[  736] =  2;
      smsTileData[  737] =  6;
      smsTileData[  738] = 23;
      smsTileData[  739] = 22;
      // This is a lone entry after the run ending at 739; indices 740 through 747 stay zero. The
      // next run starts at 783.
      smsTileData[  748] = 14;
      smsTileData[  783] = 23;
      smsTileData[  784] = 22;
      smsTileData[  785] =  5;
      smsTileData[  786] = 32;
      smsTileData[  787] = 32;
      smsTileData[  788] = 13;
      smsTileData[  789] =  2;
      smsTileData[  790] =  2;
      smsTileData[  791] = 12;
      smsTileData[  792] = 32;
      smsTileData[  793] = 32;
      smsTileData[  794] = 32;
      smsTileData[  795] = 13;
      smsTileData[  796] =  2;
      smsTileData[  797] =  2;
      smsTileData[  798] = 12;
      smsTileData[  799] = 32;
      smsTileData[  800] = 32;
      smsTileData[  801] =  4;
      smsTileData[  802] = 23;
      smsTileData[  803] = 22;
      // This is another lone entry, after the run 783 through 803, with 804 through 808 left at
      // zero.
      smsTileData[  809] = 17;
      smsTileData[  847] = 23;
      smsTileData[  848] = 22;
      smsTileData[  849] =  5;
      smsTileData[  850] = 32;
      smsTileData[  851] = 11;
      smsTileData[  852] =  3;
      smsTileData[  853] =  3;
      smsTileData[  854] =  3;
      smsTileData[  855] = 10;
      smsTileData[  856] = 32;
      smsTileData[  857] = 32;
      smsTileData[  858] = 32;
      smsTileData[  859] = 11;
      smsTileData[  860] =  3;
      smsTileData[  861] =  3;
      smsTileData[  862] =  3;
      smsTileData[  863] = 10;
      smsTileData[  864] = 32;
      smsTileData[  865] =  4;
      smsTileData[  866] = 23;
      smsTileData[  867] = 22;
      // This is a lone entry after the run 847 through 867; 868 through 870 stay zero.
      smsTileData[  871] = 76;
      smsTileData[  911] = 23;
      smsTileData[  912] = 22;
      smsTileData[  913] =  9;
      smsTileData[  914] = 10;
      smsTileData[  915] =  4;
      smsTileData[  916] = 19;
      smsTileData[  917] = 19;
      smsTileData[  918] = 19;
      smsTileData[  919] =  5;
      smsTileData[  920] = 32;
      smsTileData[  921] = 32;
      smsTileData[  922] = 32;
      smsTileData[  923] =  4;
      smsTileData[  924] = 19;
      smsTileData[  925] = 19;
      smsTileData[  926] = 19;
      smsTileData[  927] =  5;
      smsTileData[  928] = 11;
      smsTileData[  929] =  8;
      smsTileData[  930] = 23;
      smsTileData[  931] = 22;
      smsTileData[  975] = 23;
      smsTileData[  976] = 27;
      smsTileData[  977] = 28;
      smsTileData[  978] =  5;
      smsTileData[  979] =  4;
      smsTileData[  980] = 19;
      smsTileData[  981] = 19;
      smsTileData[  982] = 19;
      smsTileData[  983] =  5;
      smsTileData[  984] = 32;
      smsTileData[  985] = 32;
      smsTileData[  986] = 32;
      smsTileData[  987] =  4;
      smsTileData[  988] = 19;
      smsTileData[  989] = 19;
      smsTileData[  990] = 19;
      smsTileData[  991] =  5;
      smsTileData[  992] =  4;
      smsTileData[  993] = 29;
      smsTileData[  994] = 26;
      smsTileData[  995] = 22;
      // This is a lone entry after the run 975 through 995; 996 and 997 stay zero.
      smsTileData[  998] = 17;
      smsTileData[ 1039] = 23;
      smsTileData[ 1040] = 14;
      smsTileData[ 1041] = 22;
      smsTileData[ 1042] =  5;
      smsTileData[ 1043] =  4;
      smsTileData[ 1044] = 19;
      smsTileData[ 1045] = 19;
      smsTileData[ 1046] = 19;
      smsTileData[ 1047] =  5;
      smsTileData[ 1048] = 32;
      smsTileData[ 1049] = 32;
      smsTileData[ 1050] = 32;
      smsTileData[ 1051] =  4;
      smsTileData[ 1052] = 19;
      smsTileData[ 1053] = 19;
      smsTileData[ 1054] = 19;
      smsTileData[ 1055] =  5;
      smsTileData[ 1056] =  4;
      smsTileData[ 1057] = 23;
      smsTileData[ 1058] = 14;
      smsTileData[ 1059] = 22;
      smsTileData[ 1061] = 17;
      smsTileData[ 1065] = 17;
      // This lone entry sits just before the run 1103 through 1123, and index 1102 between them
      // stays zero. From here, several runs are followed by small clusters of scattered entries,
      // such as 1125 to 1127 and 1130 below.
      smsTileData[ 1101] = 76;
      smsTileData[ 1103] = 23;
      smsTileData[ 1104] = 14;
      smsTileData[ 1105] = 22;
      smsTileData[ 1106] =  5;
      smsTileData[ 1107] =  4;
      smsTileData[ 1108] = 19;
      smsTileData[ 1109] = 19;
      smsTileData[ 1110] = 19;
      smsTileData[ 1111] =  5;
      smsTileData[ 1112] = 32;
      smsTileData[ 1113] = 32;
      smsTileData[ 1114] = 32;
      smsTileData[ 1115] =  4;
      smsTileData[ 1116] = 19;
      smsTileData[ 1117] = 19;
      smsTileData[ 1118] = 19;
      smsTileData[ 1119] =  5;
      smsTileData[ 1120] =  4;
      smsTileData[ 1121] = 23;
      smsTileData[ 1122] = 14;
      smsTileData[ 1123] = 22;
      // These scattered entries follow the run ending at 1123. Indices 1124, 1128 and 1129 are
      // skipped, so they stay zero.
      smsTileData[ 1125] = 17;
      smsTileData[ 1126] = 17;
      smsTileData[ 1127] = 17;
      smsTileData[ 1130] = 17;
      smsTileData[ 1167] = 23;
      smsTileData[ 1168] = 14;
      smsTileData[ 1169] = 22;
      smsTileData[ 1170] =  5;
      smsTileData[ 1171] =  4;
      smsTileData[ 1172] = 19;
      smsTileData[ 1173] = 19;
      smsTileData[ 1174] = 19;
      smsTileData[ 1175] =  9;
      // The values 57, 54 and 56 here, and 59, 55 and 58 in the run that starts at 1231, each
      // occur only once in the whole table. A search for any of them lands on a single slot.
      smsTileData[ 1176] = 57;
      smsTileData[ 1177] = 54;
      smsTileData[ 1178] = 56;
      smsTileData[ 1179] =  8;
      smsTileData[ 1180] = 19;
      smsTileData[ 1181] = 19;
      smsTileData[ 1182] = 19;
      smsTileData[ 1183] =  5;
      smsTileData[ 1184] =  4;
      smsTileData[ 1185] = 23;
      smsTileData[ 1186] = 14;
      smsTileData[ 1187] = 22;
      smsTileData[ 1188] = 17;
      smsTileData[ 1189] = 17;
      smsTileData[ 1190] = 18;
      smsTileData[ 1191] = 18;
      smsTileData[ 1194] = 17;
      smsTileData[ 1231] = 23;
      smsTileData[ 1232] = 14;
      smsTileData[ 1233] = 22;
      smsTileData[ 1234] =  5;
      smsTileData[ 1235] =  4;
      smsTileData[ 1236] = 19;
      smsTileData[ 1237] = 19;
      smsTileData[ 1238] = 19;
      smsTileData[ 1239] = 19;
      // These are the other three single-occurrence values mentioned above, placed three apart in
      // the same relative order as 1176 through 1178.
      smsTileData[ 1240] = 59;
      smsTileData[ 1241] = 55;
      smsTileData[ 1242] = 58;
      smsTileData[ 1243] = 19;
      smsTileData[ 1244] = 19;
      smsTileData[ 1245] = 19;
      smsTileData[ 1246] = 19;
      smsTileData[ 1247] =  5;
      smsTileData[ 1248] =  4;
      smsTileData[ 1249] = 23;
      smsTileData[ 1250] = 14;
      smsTileData[ 1251] = 27;
      smsTileData[ 1252] = 28;
      smsTileData[ 1253] = 17;
      smsTileData[ 1255] = 17;
      smsTileData[ 1258] = 17;
      smsTileData[ 1294] = 29;
      smsTileData[ 1295] = 26;
      smsTileData[ 1296] = 14;
      smsTileData[ 1297] = 22;
      smsTileData[ 1298] =  5;
      smsTileData[ 1299] =  4;
      smsTileData[ 1300] = 19;
      smsTileData[ 1301] = 19;
      smsTileData[ 1302] = 19;
      smsTileData[ 1303] = 19;
      smsTileData[ 1304] = 19;
      smsTileData[ 1305] = 19;
      smsTileData[ 1306] = 19;
      smsTileData[ 1307] = 19;
      smsTileData[ 1308] = 19;
      smsTileData[ 1309] = 19;
      smsTileData[ 1310] = 19;
      smsTileData[ 1311] =  5;
      smsTileData[ 1312] =  4;
      smsTileData[ 1313] = 23;
      smsTileData[ 1314] = 14;
      smsTileData[ 1315] = 14;
      smsTileData[ 1316] = 22;
      smsTileData[ 1318] = 76;
      smsTileData[ 1320] = 17;
      smsTileData[ 1322] = 17;
      smsTileData[ 1358] = 23;
      smsTileData[ 1359] = 14;
      smsTileData[ 1360] = 14;
      smsTileData[ 1361] = 22;
      smsTileData[ 1362] =  5;
      smsTileData[ 1363] =  4;
      smsTileData[ 1364] = 19;
      smsTileData[ 1365] = 19;
      smsTileData[ 1366] = 19;
      smsTileData[ 1367] = 19;
      smsTileData[ 1368] = 19;
      smsTileData[ 1369] = 19;
      smsTileData[ 1370] = 19;
      smsTileData[ 1371] = 19;
      smsTileData[ 1372] = 19;
      smsTileData[ 1373] = 19;
      smsTileData[ 1374] = 19;
      smsTileData[ 1375] =  5;
      smsTileData[ 1376] =  4;
      smsTileData[ 1377] = 23;
      smsTileData[ 1378] = 14;
      smsTileData[ 1379] = 14;
      smsTileData[ 1380] = 22;
      smsTileData[ 1381] = 17;
      smsTileData[ 1382] = 17;
      smsTileData[ 1383] = 17;
      smsTileData[ 1384] = 17;
      smsTileData[ 1386] = 17;
      smsTileData[ 1422] = 23;
      smsTileData[ 1423] = 14;
      smsTileData[ 1424] = 14;
      smsTileData[ 1425] = 22;
      smsTileData[ 1426] =  5;
      smsTileData[ 1427] = 13;
      smsTileData[ 1428] =  6;
      smsTileData[ 1429] = 19;
      smsTileData[ 1430] = 19;
      smsTileData[ 1431] = 19;
      smsTileData[ 1432] = 19;
      smsTileData[ 1433] = 19;
      smsTileData[ 1434] = 19;
      smsTileData[ 1435] = 19;
      smsTileData[ 1436] = 19;
      smsTileData[ 1437] = 19;
      smsTileData[ 1438] =  7;
      smsTileData[ 1439] = 12;
      smsTileData[ 1440] =  4;
      smsTileData[ 1441] = 23;
      smsTileData[ 1442] = 14;
      smsTileData[ 1443] = 14;
      smsTileData[ 1444] = 22;
      smsTileData[ 1445] = 18;
      smsTileData[ 1446] = 18;
      smsTileData[ 1447] = 17;
      smsTileData[ 1448] = 17;
      smsTileData[ 1450] = 17;
      smsTileData[ 1484] = 76;
      smsTileData[ 1486] = 23;
      smsTileData[ 1487] = 14;
      smsTileData[ 1488] = 14;
      smsTileData[ 1489] = 22;
      smsTileData[ 1490] =  5;
      smsTileData[ 1491] = 32;
      smsTileData[ 1492] =  4;
      smsTileData[ 1493] = 19;
      smsTileData[ 1494] = 19;
      smsTileData[ 1495] = 19;
      smsTileData[ 1496] = 19;
      smsTileData[ 1497] = 19;
      smsTileData[ 1498] = 19;
      smsTileData[ 1499] = 19;
      smsTileData[ 1500] = 19;
      smsTileData[ 1501] = 19;
      smsTileData[ 1502] =  5;
      smsTileData[ 1503] = 32;
      smsTileData[ 1504] =  4;
      smsTileData[ 1505] = 23;
      smsTileData[ 1506] = 14;
      smsTileData[ 1507] = 14;
      smsTileData[ 1508] = 22;
      smsTileData[ 1509] = 18;
      smsTileData[ 1510] = 18;
      smsTileData[ 1511] = 18;
      smsTileData[ 1512] = 17;
      smsTileData[ 1550] = 23;
      smsTileData[ 1551] = 14;
      smsTileData[ 1552] = 25;
      smsTileData[ 1553] = 30;
      smsTileData[ 1554] =  5;
      smsTileData[ 1555] = 32;
      smsTileData[ 1556] = 13;
      smsTileData[ 1557] =  2;
      smsTileData[ 1558] =  6;
      smsTileData[ 1559] = 19;
      smsTileData[ 1560] = 19;
      smsTileData[ 1561] = 19;
      smsTileData[ 1562] = 19;
      smsTileData[ 1563] = 19;
      smsTileData[ 1564] =  7;
      smsTileData[ 1565] =  2;
      smsTileData[ 1566] = 12;
      smsTileData[ 1567] = 32;
      smsTileData[ 1568] =  4;
      smsTileData[ 1569] = 31;
      smsTileData[ 1570] = 24;
      smsTileData[ 1571] = 14;
      smsTileData[ 1572] = 22;
      smsTileData[ 1573] = 17;
      smsTileData[ 1574] = 17;
      smsTileData[ 1575] = 17;
      smsTileData[ 1578] = 17;
      smsTileData[ 1614] = 23;
      smsTileData[ 1615] = 14;
      smsTileData[ 1616] = 22;
      smsTileData[ 1617] =  7;
      smsTileData[ 1618] = 12;
      smsTileData[ 1619] = 32;
      smsTileData[ 1620] = 32;
      smsTileData[ 1621] = 32;
      smsTileData[ 1622] = 13;
      smsTileData[ 1623] =  2;
      smsTileData[ 1624] =  6;
      smsTileData[ 1625] = 19;
      smsTileData[ 1626] =  7;
      smsTileData[ 1627] =  2;
      smsTileData[ 1628] = 12;
      smsTileData[ 1629] = 32;
      smsTileData[ 1630] = 32;
      smsTileData[ 1631] = 32;
      smsTileData[ 1632] = 13;
      smsTileData[ 1633] =  6;
      smsTileData[ 1634] = 23;
      smsTileData[ 1635] = 14;
      smsTileData[ 1636] = 22;
      smsTileData[ 1639] = 17;
      smsTileData[ 1678] = 23;
      smsTileData[ 1679] = 14;
      smsTileData[ 1680] = 22;
      smsTileData[ 1681] =  5;
      smsTileData[ 1682] = 11;
      smsTileData[ 1683] =  3;
      smsTileData[ 1684] =  3;
      smsTileData[ 1685] =  3;
      smsTileData[ 1686] = 10;
      smsTileData[ 1687] = 11;
      smsTileData[ 1688] =  8;
      smsTileData[ 1689] = 19;
      smsTileData[ 1690] =  9;
      smsTileData[ 1691] = 10;
      smsTileData[ 1692] = 11;
      smsTileData[ 1693] =  3;
      smsTileData[ 1694] =  3;
      smsTileData[ 1695] =  3;
      smsTileData[ 1696] = 10;
      smsTileData[ 1697] =  4;
      smsTileData[ 1698] = 23;
      smsTileData[ 1699] = 14;
      smsTileData[ 1700] = 22;
      smsTileData[ 1741] = 29;
      smsTileData[ 1742] = 26;
      smsTileData[ 1743] = 14;
      smsTileData[ 1744] = 22;
      smsTileData[ 1745] =  9;
      smsTileData[ 1746] =  8;
      smsTileData[ 1747] = 29;
      smsTileData[ 1748] = 20;
      smsTileData[ 1749] = 28;
      smsTileData[ 1750] =  5;
      smsTileData[ 1751] =  4;
      smsTileData[ 1752] = 19;
      smsTileData[ 1753] = 19;
      smsTileData[ 1754] = 19;
      smsTileData[ 1755] =  5;
      smsTileData[ 1756] =  4;
      smsTileData[ 1757] = 29;
      smsTileData[ 1758] = 20;
      smsTileData[ 1759] = 28;
      smsTileData[ 1760] =  9;
      smsTileData[ 1761] =  8;
      smsTileData[ 1762] = 23;
      smsTileData[ 1763] = 14;
      smsTileData[ 1764] = 27;
      smsTileData[ 1765] = 28;
      smsTileData[ 1804] = 29;
      smsTileData[ 1805] = 26;
      smsTileData[ 1806] = 14;
      smsTileData[ 1807] = 14;
      smsTileData[ 1808] = 27;
      smsTileData[ 1809] = 20;
      smsTileData[ 1810] = 20;
      smsTileData[ 1811] = 26;
      smsTileData[ 1812] = 25;
      smsTileData[ 1813] = 30;
      smsTileData[ 1814] =  5;
      smsTileData[ 1815] =  4;
      smsTileData[ 1816] = 19;
      smsTileData[ 1817] = 19;
      smsTileData[ 1818] = 19;
      smsTileData[ 1819] =  5;
      smsTileData[ 1820] =  4;
      smsTileData[ 1821] = 31;
      smsTileData[ 1822] = 24;
      smsTileData[ 1823] = 27;
      smsTileData[ 1824] = 20;
      smsTileData[ 1825] = 20;
      smsTileData[ 1826] = 26;
      smsTileData[ 1827] = 14;
      smsTileData[ 1828] = 14;
      smsTileData[ 1829] = 27;
      smsTileData[ 1830] = 28;
      // This is the first of the longest runs, covering the 33 indices 1865 through 1897. Every
      // later run up to the one starting at 3401 also spans exactly 33 indices. Examples are 1929
      // through 1961, 2121 through 2153 and 3337 through 3369.
      smsTileData[ 1865] = 29;
      smsTileData[ 1866] = 20;
      smsTileData[ 1867] = 20;
      smsTileData[ 1868] = 26;
      smsTileData[ 1869] = 14;
      smsTileData[ 1870] = 14;
      smsTileData[ 1871] = 14;
      smsTileData[ 1872] = 14;
      smsTileData[ 1873] = 14;
      smsTileData[ 1874] = 14;
      smsTileData[ 1875] = 14;
      smsTileData[ 1876] = 22;
      smsTileData[ 1877] =  7;
      smsTileData[ 1878] = 12;
      smsTileData[ 1879] =  4;
      smsTileData[ 1880] = 19;
      smsTileData[ 1881] = 19;
      smsTileData[ 1882] = 19;
      smsTileData[ 1883] =  5;
      smsTileData[ 1884] = 13;
      smsTileData[ 1885] =  6;
      smsTileData[ 1886] = 23;
      smsTileData[ 1887] = 14;
      smsTileData[ 1888] = 14;
      smsTileData[ 1889] = 14;
      smsTileData[ 1890] = 14;
      smsTileData[ 1891] = 14;
      smsTileData[ 1892] = 14;
      smsTileData[ 1893] = 14;
      smsTileData[ 1894] = 27;
      smsTileData[ 1895] = 20;
      smsTileData[ 1896] = 20;
      smsTileData[ 1897] = 28;
      smsTileData[ 1929] = 31;
      smsTileData[ 1930] = 21;
      smsTileData[ 1931] = 21;
      smsTileData[ 1932] = 21;
      smsTileData[ 1933] = 21;
      smsTileData[ 1934] = 21;
      smsTileData[ 1935] = 21;
      smsTileData[ 1936] = 21;
      smsTileData[ 1937] = 21;
      smsTileData[ 1938] = 21;
      smsTileData[ 1939] = 21;
      smsTileData[ 1940] = 30;
      smsTileData[ 1941] =  5;
      smsTileData[ 1942] = 11;
      smsTileData[ 1943] =  8;
      smsTileData[ 1944] = 19;
      smsTileData[ 1945] = 19;
      smsTileData[ 1946] = 19;
      smsTileData[ 1947] =  9;
      smsTileData[ 1948] = 10;
      smsTileData[ 1949] =  4;
      smsTileData[ 1950] = 31;
      smsTileData[ 1951] = 21;
      smsTileData[ 1952] = 21;
      smsTileData[ 1953] = 21;
      smsTileData[ 1954] = 21;
      smsTileData[ 1955] = 21;
      smsTileData[ 1956] = 21;
      smsTileData[ 1957] = 21;
      smsTileData[ 1958] = 21;
      smsTileData[ 1959] = 21;
      smsTileData[ 1960] = 21;
      smsTileData[ 1961] = 30;
      smsTileData[ 1993] =  7;
      smsTileData[ 1994] =  2;
      smsTileData[ 1995] =  2;
      smsTileData[ 1996] =  2;
      smsTileData[ 1997] =  2;
      smsTileData[ 1998] =  2;
      smsTileData[ 1999] =  2;
      smsTileData[ 2000] =  2;
      smsTileData[ 2001] =  2;
      smsTileData[ 2002] =  2;
      smsTileData[ 2003] =  2;
      smsTileData[ 2004] =  2;
      smsTileData[ 2005] = 12;
      smsTileData[ 2006] =  4;
      smsTileData[ 2007] = 19;
      smsTileData[ 2008] = 19;
      smsTileData[ 2009] = 19;
      smsTileData[ 2010] = 19;
      smsTileData[ 2011] = 19;
      smsTileData[ 2012] =  5;
      smsTileData[ 2013] = 13;
      smsTileData[ 2014] =  2;
      smsTileData[ 2015] =  2;
      smsTileData[ 2016] =  2;
      smsTileData[ 2017] =  2;
      smsTileData[ 2018] =  2;
      smsTileData[ 2019] =  2;
      smsTileData[ 2020] =  2;
      smsTileData[ 2021] =  2;
      smsTileData[ 2022] =  2;
      smsTileData[ 2023] =  2;
      smsTileData[ 2024] =  2;
      smsTileData[ 2025] =  6;
      smsTileData[ 2057] =  5;
      smsTileData[ 2058] = 11;
      smsTileData[ 2059] =  3;
      smsTileData[ 2060] =  3;
      smsTileData[ 2061] =  3;
      smsTileData[ 2062] =  3;
      smsTileData[ 2063] =  3;
      smsTileData[ 2064] =  3;
      smsTileData[ 2065] =  3;
      smsTileData[ 2066] =  3;
      smsTileData[ 2067] =  3;
      smsTileData[ 2068] =  3;
      smsTileData[ 2069] =  3;
      smsTileData[ 2070] =  8;
      smsTileData[ 2071] = 19;
      smsTileData[ 2072] = 19;
      smsTileData[ 2073] = 19;
      smsTileData[ 2074] = 19;
      smsTileData[ 2075] = 19;
      smsTileData[ 2076] =  9;
      smsTileData[ 2077] =  3;
      smsTileData[ 2078] =  3;
      smsTileData[ 2079] =  3;
      smsTileData[ 2080] =  3;
      smsTileData[ 2081] =  3;
      smsTileData[ 2082] =  3;
      smsTileData[ 2083] =  3;
      smsTileData[ 2084] =  3;
      smsTileData[ 2085] =  3;
      smsTileData[ 2086] =  3;
      smsTileData[ 2087] =  3;
      smsTileData[ 2088] = 10;
      smsTileData[ 2089] =  4;
      smsTileData[ 2121] =  5;
      smsTileData[ 2122] =  4;
      smsTileData[ 2123] = 32;
      smsTileData[ 2124] = 33;
      smsTileData[ 2125] = 33;
      smsTileData[ 2126] = 33;
      smsTileData[ 2127] = 33;
      smsTileData[ 2128] = 33;
      smsTileData[ 2129] = 33;
      smsTileData[ 2130] = 33;
      smsTileData[ 2131] = 33;
      smsTileData[ 2132] = 33;
      smsTileData[ 2133] = 33;
      smsTileData[ 2134] = 33;
      smsTileData[ 2135] = 19;
      smsTileData[ 2136] = 19;
      smsTileData[ 2137] = 19;
      smsTileData[ 2138] = 19;
      smsTileData[ 2139] = 19;
      smsTileData[ 2140] = 33;
      smsTileData[ 2141] = 33;
      smsTileData[ 2142] = 33;
      smsTileData[ 2143] = 33;
      smsTileData[ 2144] = 33;
      smsTileData[ 2145] = 33;
      smsTileData[ 2146] = 33;
      smsTileData[ 2147] = 33;
      smsTileData[ 2148] = 33;
      smsTileData[ 2149] = 33;
      smsTileData[ 2150] = 33;
      smsTileData[ 2151] = 33;
      smsTileData[ 2152] =  5;
      smsTileData[ 2153] =  4;
      smsTileData[ 2185] =  5;
      smsTileData[ 2186] =  4;
      smsTileData[ 2187] = 35;
      smsTileData[ 2188] =  1;
      smsTileData[ 2189] =  1;
      smsTileData[ 2190] =  1;
      smsTileData[ 2191] =  1;
      smsTileData[ 2192] =  1;
      smsTileData[ 2193] =  1;
      smsTileData[ 2194] =  1;
      smsTileData[ 2195] =  1;
      smsTileData[ 2196] =  1;
      smsTileData[ 2197] =  1;
      smsTileData[ 2198] = 34;
      smsTileData[ 2199] = 19;
      smsTileData[ 2200] = 19;
      smsTileData[ 2201] = 19;
      smsTileData[ 2202] = 19;
      smsTileData[ 2203] = 19;
      smsTileData[ 2204] = 35;
      smsTileData[ 2205] =  1;
      smsTileData[ 2206] =  1;
      smsTileData[ 2207] =  1;
      smsTileData[ 2208] =  1;
      smsTileData[ 2209] =  1;
      smsTileData[ 2210] =  1;
      smsTileData[ 2211] =  1;
      smsTileData[ 2212] =  1;
      smsTileData[ 2213] =  1;
      smsTileData[ 2214] =  1;
      smsTileData[ 2215] = 34;
      smsTileData[ 2216] =  5;
      smsTileData[ 2217] =  4;
      smsTileData[ 2249] =  5;
      smsTileData[ 2250] =  4;
      smsTileData[ 2251] = 35;
      smsTileData[ 2252] =  1;
      smsTileData[ 2253] =  1;
      smsTileData[ 2254] = 36;
      smsTileData[ 2255] = 36;
      smsTileData[ 2256] = 36;
      smsTileData[ 2257] = 36;
      smsTileData[ 2258] = 36;
      smsTileData[ 2259] = 36;
      smsTileData[ 2260] = 36;
      smsTileData[ 2261] = 36;
      smsTileData[ 2262] = 36;
      smsTileData[ 2263] = 19;
      smsTileData[ 2264] = 19;
      smsTileData[ 2265] = 19;
      smsTileData[ 2266] = 19;
      smsTileData[ 2267] = 19;
      smsTileData[ 2268] = 36;
      smsTileData[ 2269] = 36;
      smsTileData[ 2270] = 36;
      smsTileData[ 2271] = 36;
      smsTileData[ 2272] = 36;
      smsTileData[ 2273] = 36;
      smsTileData[ 2274] = 36;
      smsTileData[ 2275] = 36;
      smsTileData[ 2276] = 36;
      smsTileData[ 2277] =  1;
      smsTileData[ 2278] =  1;
      smsTileData[ 2279] = 34;
      smsTileData[ 2280] =  5;
      smsTileData[ 2281] =  4;
      smsTileData[ 2313] =  5;
      smsTileData[ 2314] =  4;
      smsTileData[ 2315] = 35;
      smsTileData[ 2316] =  1;
      smsTileData[ 2317] = 34;
      smsTileData[ 2318] =  7;
      smsTileData[ 2319] =  2;
      smsTileData[ 2320] =  2;
      smsTileData[ 2321] =  2;
      smsTileData[ 2322] =  2;
      smsTileData[ 2323] =  2;
      smsTileData[ 2324] =  2;
      smsTileData[ 2325] =  2;
      smsTileData[ 2326] =  2;
      smsTileData[ 2327] =  6;
      smsTileData[ 2328] = 19;
      smsTileData[ 2329] = 19;
      smsTileData[ 2330] = 19;
      smsTileData[ 2331] =  7;
      smsTileData[ 2332] =  2;
      smsTileData[ 2333] =  2;
      smsTileData[ 2334] =  2;
      smsTileData[ 2335] =  2;
      smsTileData[ 2336] =  2;
      smsTileData[ 2337] =  2;
      smsTileData[ 2338] =  2;
      smsTileData[ 2339] =  2;
      smsTileData[ 2340] =  6;
      smsTileData[ 2341] = 35;
      smsTileData[ 2342] =  1;
      smsTileData[ 2343] = 34;
      smsTileData[ 2344] =  5;
      smsTileData[ 2345] =  4;
      smsTileData[ 2377] =  5;
      smsTileData[ 2378] =  4;
      smsTileData[ 2379] = 35;
      smsTileData[ 2380] =  1;
      smsTileData[ 2381] = 34;
      smsTileData[ 2382] =  5;
      smsTileData[ 2383] = 11;
      smsTileData[ 2384] =  3;
      smsTileData[ 2385] = 10;
      smsTileData[ 2386] = 11;
      smsTileData[ 2387] =  3;
      smsTileData[ 2388] =  3;
      smsTileData[ 2389] =  3;
      smsTileData[ 2390] = 10;
      smsTileData[ 2391] =  4;
      smsTileData[ 2392] = 19;
      smsTileData[ 2393] = 19;
      smsTileData[ 2394] = 19;
      smsTileData[ 2395] =  5;
      smsTileData[ 2396] = 11;
      smsTileData[ 2397] =  3;
      smsTileData[ 2398] =  3;
      smsTileData[ 2399] =  3;
      smsTileData[ 2400] = 10;
      smsTileData[ 2401] = 11;
      smsTileData[ 2402] =  3;
      smsTileData[ 2403] =  3;
      smsTileData[ 2404] =  8;
      smsTileData[ 2405] = 35;
      smsTileData[ 2406] =  1;
      smsTileData[ 2407] = 34;
      smsTileData[ 2408] =  5;
      smsTileData[ 2409] =  4;
      smsTileData[ 2441] =  5;
      smsTileData[ 2442] =  4;
      smsTileData[ 2443] = 35;
      smsTileData[ 2444] =  1;
      smsTileData[ 2445] = 34;
      smsTileData[ 2446] =  5;
      smsTileData[ 2447] =  4;
      smsTileData[ 2448] = 87;
      smsTileData[ 2449] =  5;
      smsTileData[ 2450] =  4;
      smsTileData[ 2451] = 87;
      smsTileData[ 2452] = 87;
      smsTileData[ 2453] = 87;
      smsTileData[ 2454] =  5;
      smsTileData[ 2455] =  4;
      smsTileData[ 2456] = 19;
      smsTileData[ 2457] = 19;
      smsTileData[ 2458] = 19;
      smsTileData[ 2459] =  5;
      smsTileData[ 2460] =  4;
      smsTileData[ 2461] = 87;
      smsTileData[ 2462] = 87;
      smsTileData[ 2463] = 87;
      smsTileData[ 2464] =  5;
      smsTileData[ 2465] =  4;
      smsTileData[ 2466] = 35;
      smsTileData[ 2467] = 33;
      smsTileData[ 2468] = 33;
      smsTileData[ 2469] =  1;
      smsTileData[ 2470] =  1;
      smsTileData[ 2471] = 34;
      smsTileData[ 2472] =  5;
      smsTileData[ 2473] =  4;
      smsTileData[ 2505] =  5;
      smsTileData[ 2506] =  4;
      smsTileData[ 2507] = 35;
      smsTileData[ 2508] =  1;
      smsTileData[ 2509] = 34;
      smsTileData[ 2510] =  5;
      smsTileData[ 2511] =  4;
      smsTileData[ 2512] = 87;
      smsTileData[ 2513] =  5;
      smsTileData[ 2514] =  4;
      smsTileData[ 2515] = 87;
      smsTileData[ 2516] = 87;
      smsTileData[ 2517] = 87;
      smsTileData[ 2518] =  5;
      smsTileData[ 2519] =  4;
      smsTileData[ 2520] = 19;
      smsTileData[ 2521] = 19;
      smsTileData[ 2522] = 19;
      smsTileData[ 2523] =  5;
      smsTileData[ 2524] =  4;
      smsTileData[ 2525] = 87;
      smsTileData[ 2526] = 87;
      smsTileData[ 2527] = 87;
      smsTileData[ 2528] =  5;
      smsTileData[ 2529] =  4;
      smsTileData[ 2530] = 35;
      smsTileData[ 2531] =  1;
      smsTileData[ 2532] =  1;
      smsTileData[ 2533] =  1;
      smsTileData[ 2534] =  1;
      smsTileData[ 2535] = 34;
      smsTileData[ 2536] =  5;
      smsTileData[ 2537] =  4;
      smsTileData[ 2569] =  5;
      smsTileData[ 2570] =  4;
      smsTileData[ 2571] = 35;
      smsTileData[ 2572] =  1;
      smsTileData[ 2573] = 34;
      smsTileData[ 2574] =  5;
      smsTileData[ 2575] =  4;
      smsTileData[ 2576] = 87;
      smsTileData[ 2577] =  5;
      smsTileData[ 2578] =  4;
      smsTileData[ 2579] = 87;
      smsTileData[ 2580] = 87;
      smsTileData[ 2581] =  7;
      smsTileData[ 2582] = 12;
      smsTileData[ 2583] =  4;
      smsTileData[ 2584] = 19;
      smsTileData[ 2585] = 19;
      smsTileData[ 2586] = 19;
      smsTileData[ 2587] =  5;
      smsTileData[ 2588] = 13;
      smsTileData[ 2589] =  6;
      smsTileData[ 2590] = 87;
      smsTileData[ 2591] = 87;
      smsTileData[ 2592] =  5;
      smsTileData[ 2593] =  4;
      smsTileData[ 2594] = 35;
      smsTileData[ 2595] =  1;
      smsTileData[ 2596] =  1;
      smsTileData[ 2597] = 36;
      smsTileData[ 2598] = 36;
      smsTileData[ 2599] = 36;
      smsTileData[ 2600] =  5;
      smsTileData[ 2601] =  4;
      smsTileData[ 2633] =  5;
      smsTileData[ 2634] =  4;
      smsTileData[ 2635] = 35;
      smsTileData[ 2636] =  1;
      smsTileData[ 2637] = 34;
      smsTileData[ 2638] =  5;
      smsTileData[ 2639] =  4;
      smsTileData[ 2640] = 87;
      smsTileData[ 2641] =  5;
      smsTileData[ 2642] =  4;
      smsTileData[ 2643] = 87;
      smsTileData[ 2644] = 87;
      smsTileData[ 2645] =  5;
      smsTileData[ 2646] = 11;
      smsTileData[ 2647] =  8;
      smsTileData[ 2648] = 19;
      smsTileData[ 2649] = 19;
      smsTileData[ 2650] = 19;
      smsTileData[ 2651] =  9;
      smsTileData[ 2652] = 10;
      smsTileData[ 2653] =  4;
      smsTileData[ 2654] = 87;
      smsTileData[ 2655] = 87;
      smsTileData[ 2656] =  5;
      smsTileData[ 2657] =  4;
      smsTileData[ 2658] = 35;
      smsTileData[ 2659] =  1;
      smsTileData[ 2660] = 34;
      smsTileData[ 2661] =  7;
      smsTileData[ 2662] =  2;
      smsTileData[ 2663] =  2;
      smsTileData[ 2664] = 12;
      smsTileData[ 2665] =  4;
      smsTileData[ 2697] =  5;
      smsTileData[ 2698] =  4;
      smsTileData[ 2699] = 35;
      smsTileData[ 2700] =  1;
      smsTileData[ 2701] = 34;
      smsTileData[ 2702] =  5;
      smsTileData[ 2703] =  4;
      smsTileData[ 2704] = 87;
      smsTileData[ 2705] =  5;
      smsTileData[ 2706] =  4;
      smsTileData[ 2707] = 87;
      smsTileData[ 2708] =  7;
      smsTileData[ 2709] = 12;
      smsTileData[ 2710] =  4;
      smsTileData[ 2711] = 19;
      smsTileData[ 2712] = 19;
      smsTileData[ 2713] = 19;
      smsTileData[ 2714] = 19;
      smsTileData[ 2715] = 19;
      smsTileData[ 2716] =  5;
      smsTileData[ 2717] = 13;
      smsTileData[ 2718] =  6;
      smsTileData[ 2719] = 87;
      smsTileData[ 2720] =  5;
      smsTileData[ 2721] =  4;
      smsTileData[ 2722] = 35;
      smsTileData[ 2723] =  1;
      smsTileData[ 2724] = 34;
      smsTileData[ 2725] =  9;
      smsTileData[ 2726] =  3;
      smsTileData[ 2727] =  3;
      smsTileData[ 2728] = 10;
      smsTileData[ 2729] =  4;
      smsTileData[ 2761] =  5;
      smsTileData[ 2762] =  4;
      smsTileData[ 2763] = 35;
      smsTileData[ 2764] =  1;
      smsTileData[ 2765] = 34;
      smsTileData[ 2766] =  5;
      smsTileData[ 2767] =  4;
      smsTileData[ 2768] = 87;
      smsTileData[ 2769] =  5;
      smsTileData[ 2770] =  4;
      smsTileData[ 2771] = 87;
      smsTileData[ 2772] =  5;
      smsTileData[ 2773] = 11;
      smsTileData[ 2774] =  8;
      smsTileData[ 2775] = 19;
      smsTileData[ 2776] = 19;
      smsTileData[ 2777] = 19;
      smsTileData[ 2778] = 19;
      smsTileData[ 2779] = 19;
      smsTileData[ 2780] =  9;
      smsTileData[ 2781] = 10;
      smsTileData[ 2782] =  4;
      smsTileData[ 2783] = 87;
      smsTileData[ 2784] =  5;
      smsTileData[ 2785] =  4;
      smsTileData[ 2786] = 35;
      smsTileData[ 2787] =  1;
      smsTileData[ 2788] =  1;
      smsTileData[ 2789] = 33;
      smsTileData[ 2790] = 33;
      smsTileData[ 2791] = 33;
      smsTileData[ 2792] =  5;
      smsTileData[ 2793] =  4;
      smsTileData[ 2825] =  5;
      smsTileData[ 2826] =  4;
      smsTileData[ 2827] = 35;
      smsTileData[ 2828] =  1;
      smsTileData[ 2829] = 34;
      smsTileData[ 2830] =  5;
      smsTileData[ 2831] =  4;
      smsTileData[ 2832] = 87;
      smsTileData[ 2833] =  5;
      smsTileData[ 2834] = 13;
      smsTileData[ 2835] =  2;
      smsTileData[ 2836] = 12;
      smsTileData[ 2837] =  4;
      smsTileData[ 2838] = 19;
      smsTileData[ 2839] = 19;
      smsTileData[ 2840] = 19;
      smsTileData[ 2841] = 19;
      smsTileData[ 2842] = 19;
      smsTileData[ 2843] = 19;
      smsTileData[ 2844] = 19;
      smsTileData[ 2845] =  5;
      smsTileData[ 2846] = 13;
      smsTileData[ 2847] =  2;
      smsTileData[ 2848] = 12;
      smsTileData[ 2849] =  4;
      smsTileData[ 2850] = 35;
      smsTileData[ 2851] =  1;
      smsTileData[ 2852] =  1;
      smsTileData[ 2853] =  1;
      smsTileData[ 2854] =  1;
      smsTileData[ 2855] = 34;
      smsTileData[ 2856] =  5;
      smsTileData[ 2857] =  4;
      smsTileData[ 2889] =  5;
      smsTileData[ 2890] =  4;
      smsTileData[ 2891] = 35;
      smsTileData[ 2892] =  1;
      smsTileData[ 2893] = 34;
      smsTileData[ 2894] =  5;
      smsTileData[ 2895] =  4;
      smsTileData[ 2896] = 87;
      smsTileData[ 2897] =  5;
      smsTileData[ 2898] = 11;
      smsTileData[ 2899] =  3;
      smsTileData[ 2900] =  3;
      smsTileData[ 2901] =  8;
      smsTileData[ 2902] = 19;
      smsTileData[ 2903] = 19;
      smsTileData[ 2904] = 19;
      smsTileData[ 2905] = 19;
      smsTileData[ 2906] = 19;
      smsTileData[ 2907] = 19;
      smsTileData[ 2908] = 19;
      smsTileData[ 2909] =  9;
      smsTileData[ 2910] =  3;
      smsTileData[ 2911] =  3;
      smsTileData[ 2912] = 10;
      smsTileData[ 2913] =  4;
      smsTileData[ 2914] =  1;
      smsTileData[ 2915] = 36;
      smsTileData[ 2916] = 36;
      smsTileData[ 2917] =  1;
      smsTileData[ 2918] =  1;
      smsTileData[ 2919] = 34;
      smsTileData[ 2920] =  5;
      smsTileData[ 2921] =  4;
      smsTileData[ 2953] =  5;
      smsTileData[ 2954] =  4;
      smsTileData[ 2955] = 35;
      smsTileData[ 2956] =  1;
      smsTileData[ 2957] = 34;
      smsTileData[ 2958] =  5;
      smsTileData[ 2959] = 13;
      smsTileData[ 2960] =  2;
      smsTileData[ 2961] = 12;
      smsTileData[ 2962] =  4;
      smsTileData[ 2963] = 33;
      smsTileData[ 2964] = 33;
      smsTileData[ 2965] = 33;
      smsTileData[ 2966] = 19;
      smsTileData[ 2967] = 19;
      smsTileData[ 2968] = 19;
      smsTileData[ 2969] = 19;
      smsTileData[ 2970] = 19;
      smsTileData[ 2971] = 19;
      smsTileData[ 2972] = 19;
      smsTileData[ 2973] = 35;
      smsTileData[ 2974] = 33;
      smsTileData[ 2975] =  1;
      smsTileData[ 2976] =  5;
      smsTileData[ 2977] = 13;
      smsTileData[ 2978] =  2;
      smsTileData[ 2979] =  2;
      smsTileData[ 2980] =  6;
      smsTileData[ 2981] = 35;
      smsTileData[ 2982] =  1;
      smsTileData[ 2983] = 34;
      smsTileData[ 2984] =  5;
      smsTileData[ 2985] =  4;
      smsTileData[ 3017] =  5;
      smsTileData[ 3018] =  4;
      smsTileData[ 3019] = 35;
      smsTileData[ 3020] =  1;
      smsTileData[ 3021] = 34;
      smsTileData[ 3022] =  5;
      smsTileData[ 3023] = 32;
      smsTileData[ 3024] = 11;
      smsTileData[ 3025] =  3;
      smsTileData[ 3026] =  8;
      smsTileData[ 3027] = 35;
      smsTileData[ 3028] = 34;
      smsTileData[ 3029] = 19;
      smsTileData[ 3030] = 19;
      smsTileData[ 3031] = 29;
      // The value 74 appears only at this index in the entire table.
      smsTileData[ 3032] = 74;
      smsTileData[ 3033] = 20;
      smsTileData[ 3034] = 20;
      smsTileData[ 3035] = 28;
      smsTileData[ 3036] = 19;
      smsTileData[ 3037] = 35;
      smsTileData[ 3038] =  1;
      smsTileData[ 3039] = 34;
      smsTileData[ 3040] =  9;
      smsTileData[ 3041] =  3;
      smsTileData[ 3042] = 10;
      smsTileData[ 3043] = 32;
      smsTileData[ 3044] =  4;
      smsTileData[ 3045] = 35;
      smsTileData[ 3046] =  1;
      smsTileData[ 3047] = 34;
      smsTileData[ 3048] =  5;
      smsTileData[ 3049] =  4;
      smsTileData[ 3081] =  5;
      smsTileData[ 3082] =  4;
      smsTileData[ 3083] = 35;
      smsTileData[ 3084] =  1;
      smsTileData[ 3085] = 34;
      smsTileData[ 3086] =  9;
      smsTileData[ 3087] =  3;
      smsTileData[ 3088] =  8;
      smsTileData[ 3089] = 33;
      smsTileData[ 3090] = 33;
      smsTileData[ 3091] =  1;
      smsTileData[ 3092] = 34;
      smsTileData[ 3093] = 19;
      smsTileData[ 3094] = 29;
      smsTileData[ 3095] = 26;
      smsTileData[ 3096] = 15;
      // The 78 at the next index occurs nowhere else in the table. The 79 here recurs at 3162 and
      // 3417.
      smsTileData[ 3097] = 79;
      smsTileData[ 3098] = 78;
      smsTileData[ 3099] = 22;
      smsTileData[ 3100] = 19;
      smsTileData[ 3101] = 35;
      smsTileData[ 3102] =  1;
      smsTileData[ 3103] =  1;
      smsTileData[ 3104] = 33;
      smsTileData[ 3105] = 33;
      smsTileData[ 3106] =  9;
      smsTileData[ 3107] =  3;
      smsTileData[ 3108] =  8;
      smsTileData[ 3109] = 35;
      smsTileData[ 3110] =  1;
      smsTileData[ 3111] = 34;
      smsTileData[ 3112] =  5;
      smsTileData[ 3113] =  4;
      smsTileData[ 3145] =  5;
      smsTileData[ 3146] =  4;
      smsTileData[ 3147] = 35;
      smsTileData[ 3148] =  1;
      smsTileData[ 3149] =  1;
      smsTileData[ 3150] = 33;
      smsTileData[ 3151] = 33;
      smsTileData[ 3152] = 33;
      smsTileData[ 3153] =  1;
      smsTileData[ 3154] =  1;
      smsTileData[ 3155] =  1;
      smsTileData[ 3156] = 34;
      smsTileData[ 3157] = 19;
      smsTileData[ 3158] = 23;
      smsTileData[ 3159] = 15;
      smsTileData[ 3160] = 15;
      smsTileData[ 3161] = 14;
      smsTileData[ 3162] = 79;
      smsTileData[ 3163] = 22;
      smsTileData[ 3164] = 19;
      smsTileData[ 3165] = 35;
      smsTileData[ 3166] =  1;
      smsTileData[ 3167] =  1;
      smsTileData[ 3168] =  1;
      smsTileData[ 3169] =  1;
      smsTileData[ 3170] = 33;
      smsTileData[ 3171] = 33;
      smsTileData[ 3172] = 33;
      smsTileData[ 3173] =  1;
      smsTileData[ 3174] =  1;
      smsTileData[ 3175] = 34;
      smsTileData[ 3176] =  5;
      smsTileData[ 3177] =  4;
      smsTileData[ 3209] =  5;
      smsTileData[ 3210] =  4;
      smsTileData[ 3211] = 35;
      smsTileData[ 3212] =  1;
      smsTileData[ 3213] =  1;
      smsTileData[ 3214] =  1;
      smsTileData[ 3215] =  1;
      smsTileData[ 3216] =  1;
      smsTileData[ 3217] =  1;
      smsTileData[ 3218] =  1;
      smsTileData[ 3219] =  1;
      smsTileData[ 3220] = 34;
      smsTileData[ 3221] = 19;
      smsTileData[ 3222] = 31;
      smsTileData[ 3223] = 21;
      smsTileData[ 3224] = 21;
      smsTileData[ 3225] = 24;
      smsTileData[ 3226] = 14;
      smsTileData[ 3227] = 22;
      smsTileData[ 3228] = 19;
      smsTileData[ 3229] = 35;
      smsTileData[ 3230] =  1;
      smsTileData[ 3231] =  1;
      smsTileData[ 3232] =  1;
      smsTileData[ 3233] =  1;
      smsTileData[ 3234] =  1;
      smsTileData[ 3235] =  1;
      smsTileData[ 3236] =  1;
      smsTileData[ 3237] =  1;
      smsTileData[ 3238] =  1;
      smsTileData[ 3239] = 34;
      smsTileData[ 3240] =  5;
      smsTileData[ 3241] =  4;
      smsTileData[ 3273] =  5;
      smsTileData[ 3274] =  4;
      smsTileData[ 3275] = 36;
      smsTileData[ 3276] = 36;
      smsTileData[ 3277] = 36;
      smsTileData[ 3278] = 36;
      smsTileData[ 3279] = 36;
      smsTileData[ 3280] = 36;
      smsTileData[ 3281] =  1;
      smsTileData[ 3282] =  1;
      smsTileData[ 3283] =  1;
      smsTileData[ 3284] = 34;
      smsTileData[ 3285] = 19;
      smsTileData[ 3286] = 19;
      smsTileData[ 3287] = 19;
      smsTileData[ 3288] = 19;
      smsTileData[ 3289] = 23;
      smsTileData[ 3290] = 15;
      smsTileData[ 3291] = 22;
      smsTileData[ 3292] = 19;
      smsTileData[ 3293] = 35;
      smsTileData[ 3294] =  1;
      smsTileData[ 3295] =  1;
      smsTileData[ 3296] =  1;
      smsTileData[ 3297] =  1;
      smsTileData[ 3298] = 36;
      smsTileData[ 3299] = 36;
      smsTileData[ 3300] = 36;
      smsTileData[ 3301] = 36;
      smsTileData[ 3302] = 36;
      smsTileData[ 3303] = 36;
      smsTileData[ 3304] =  5;
      smsTileData[ 3305] =  4;
      smsTileData[ 3337] =  5;
      smsTileData[ 3338] = 13;
      smsTileData[ 3339] =  2;
      smsTileData[ 3340] =  2;
      smsTileData[ 3341] =  2;
      smsTileData[ 3342] =  2;
      smsTileData[ 3343] =  2;
      smsTileData[ 3344] =  6;
      smsTileData[ 3345] = 36;
      smsTileData[ 3346] = 36;
      smsTileData[ 3347] =  1;
      smsTileData[ 3348] =  1;
      smsTileData[ 3349] = 33;
      smsTileData[ 3350] = 33;
      smsTileData[ 3351] = 19;
      smsTileData[ 3352] = 29;
      smsTileData[ 3353] = 26;
      smsTileData[ 3354] = 25;
      smsTileData[ 3355] = 30;
      smsTileData[ 3356] = 19;
      smsTileData[ 3357] = 35;
      smsTileData[ 3358] =  1;
      smsTileData[ 3359] =  1;
      smsTileData[ 3360] = 36;
      smsTileData[ 3361] = 36;
      smsTileData[ 3362] =  7;
      smsTileData[ 3363] =  2;
      smsTileData[ 3364] =  2;
      smsTileData[ 3365] =  2;
      smsTileData[ 3366] =  2;
      smsTileData[ 3367] =  2;
      smsTileData[ 3368] = 12;
      smsTileData[ 3369] =  4;
      smsTileData[ 3401] =  9;
      smsTileData[ 3402] =  3;
      smsTileData[ 3403] =  3;
      smsTileData[ 3404] =  3;
      smsTileData[ 3405] =  3;
      smsTileData[ 3406] =  3;
      smsTileData[ 3407] = 10;
      smsTileData[ 3408] = 13;
      smsTileData[ 3409] =  2;
      smsTileData[ 3410] =  6;
      smsTileData[ 3411] = 35;
      smsTileData[ 3412] =  1;
      smsTileData[ 3413] =  1;
      smsTileData[ 3414] = 34;
      smsTileData[ 3415] = 19;
      smsTileData[ 3416] = 23;
      smsTileData[ 3417] = 79;
      smsTileData[ 3418] = 22;
      smsTileData[ 3419] = 19;
      smsTileData[ 3420] = 19;
      smsTileData[ 3421] = 35;
      smsTileData[ 3422] =  1;
      smsTileData[ 3423] = 34;
      smsTileData[ 3424] =  7;
      smsTileData[ 3425] =  2;
      smsTileData[ 3426] = 12;
      smsTileData[ 3427] = 11;
      smsTileData[ 3428] =  3;
      smsTileData[ 3429] =  3;
      smsTileData[ 3430] =  3;
      smsTileData[ 3431] =  3;
      smsTileData[ 3432] =  3;
      smsTileData[ 3433] =  8;
      // After the 33-entry runs, the runs get shorter. This one covers the 21 indices 3471 through
      // 3491, and the indices 3434 through 3470 before it stay zero.
      smsTileData[ 3471] =  9;
      smsTileData[ 3472] =  3;
      smsTileData[ 3473] = 10;
      smsTileData[ 3474] =  4;
      smsTileData[ 3475] =  1;
      smsTileData[ 3476] =  1;
      smsTileData[ 3477] =  1;
      smsTileData[ 3478] = 34;
      smsTileData[ 3479] = 19;
      smsTileData[ 3480] = 23;
      smsTileData[ 3481] = 14;
      smsTileData[ 3482] = 22;
      smsTileData[ 3483] = 19;
      smsTileData[ 3484] = 35;
      smsTileData[ 3485] =  1;
      smsTileData[ 3486] =  1;
      smsTileData[ 3487] = 34;
      smsTileData[ 3488] =  5;
      smsTileData[ 3489] = 11;
      smsTileData[ 3490] =  3;
      smsTileData[ 3491] =  8;
      // The runs starting at 3537, 3601, 3665 and 3729 each cover 17 indices. For example, 3537
      // through 3553 is 3553 minus 3537 plus one, which is 17.
      smsTileData[ 3537] =  5;
      smsTileData[ 3538] =  4;
      smsTileData[ 3539] = 35;
      smsTileData[ 3540] =  1;
      smsTileData[ 3541] =  1;
      smsTileData[ 3542] = 34;
      smsTileData[ 3543] = 19;
      smsTileData[ 3544] = 23;
      smsTileData[ 3545] = 15;
      smsTileData[ 3546] = 22;
      smsTileData[ 3547] = 19;
      smsTileData[ 3548] = 35;
      smsTileData[ 3549] =  1;
      smsTileData[ 3550] =  1;
      smsTileData[ 3551] = 34;
      smsTileData[ 3552] =  5;
      smsTileData[ 3553] =  4;
      smsTileData[ 3601] =  5;
      smsTileData[ 3602] =  4;
      smsTileData[ 3603] = 36;
      smsTileData[ 3604] = 36;
      smsTileData[ 3605] =  1;
      smsTileData[ 3606] = 34;
      smsTileData[ 3607] = 19;
      smsTileData[ 3608] = 31;
      smsTileData[ 3609] = 77;
      smsTileData[ 3610] = 30;
      smsTileData[ 3611] = 19;
      smsTileData[ 3612] = 35;
      smsTileData[ 3613] =  1;
      smsTileData[ 3614] = 36;
      smsTileData[ 3615] = 36;
      smsTileData[ 3616] =  5;
      smsTileData[ 3617] =  4;
      smsTileData[ 3665] =  5;
      smsTileData[ 3666] = 13;
      smsTileData[ 3667] =  2;
      smsTileData[ 3668] =  6;
      smsTileData[ 3669] = 35;
      smsTileData[ 3670] = 34;
      smsTileData[ 3671] = 19;
      smsTileData[ 3672] = 19;
      smsTileData[ 3673] = 19;
      smsTileData[ 3674] = 19;
      smsTileData[ 3675] = 19;
      smsTileData[ 3676] = 35;
      smsTileData[ 3677] = 34;
      smsTileData[ 3678] =  7;
      smsTileData[ 3679] =  2;
      smsTileData[ 3680] = 12;
      smsTileData[ 3681] =  4;
      smsTileData[ 3725] = 76;
      smsTileData[ 3729] =  9;
      smsTileData[ 3730] =  3;
      smsTileData[ 3731] = 10;
      smsTileData[ 3732] =  4;
      smsTileData[ 3733] = 36;
      smsTileData[ 3734] = 34;
      smsTileData[ 3735] = 19;
      smsTileData[ 3736] = 19;
      smsTileData[ 3737] = 19;
      smsTileData[ 3738] = 19;
      smsTileData[ 3739] = 19;
      smsTileData[ 3740] = 35;
      smsTileData[ 3741] = 36;
      smsTileData[ 3742] =  5;
      smsTileData[ 3743] = 11;
      smsTileData[ 3744] =  3;
      smsTileData[ 3745] =  8;
      // Two 13-entry runs follow: 3795 through 3807 and 3859 through 3871.
      smsTileData[ 3795] =  5;
      smsTileData[ 3796] = 13;
      smsTileData[ 3797] =  2;
      smsTileData[ 3798] =  6;
      smsTileData[ 3799] = 19;
      smsTileData[ 3800] = 19;
      smsTileData[ 3801] = 19;
      smsTileData[ 3802] = 19;
      smsTileData[ 3803] = 19;
      smsTileData[ 3804] =  7;
      smsTileData[ 3805] =  2;
      smsTileData[ 3806] = 12;
      smsTileData[ 3807] =  4;
      smsTileData[ 3859] =  9;
      smsTileData[ 3860] =  3;
      smsTileData[ 3861] = 10;
      smsTileData[ 3862] =  4;
      smsTileData[ 3863] = 19;
      smsTileData[ 3864] = 19;
      smsTileData[ 3865] = 19;
      smsTileData[ 3866] = 19;
      smsTileData[ 3867] = 19;
      smsTileData[ 3868] =  5;
      smsTileData[ 3869] = 11;
      smsTileData[ 3870] =  3;
      smsTileData[ 3871] =  8;
      // The last runs are three 9-entry blocks: 3925 through 3933, 3989 through 3997 and 4053
      // through 4061. Scattered single entries sit among them.
      smsTileData[ 3925] =  5;
      smsTileData[ 3926] =  4;
      smsTileData[ 3927] = 19;
      smsTileData[ 3928] = 19;
      smsTileData[ 3929] = 19;
      smsTileData[ 3930] = 19;
      smsTileData[ 3931] = 19;
      smsTileData[ 3932] =  5;
      smsTileData[ 3933] =  4;
      smsTileData[ 3941] = 76;
      smsTileData[ 3981] = 17;
      smsTileData[ 3982] = 76;
      smsTileData[ 3989] =  5;
      smsTileData[ 3990] = 13;
      smsTileData[ 3991] =  6;
      smsTileData[ 3992] = 19;
      smsTileData[ 3993] = 19;
      smsTileData[ 3994] = 19;
      smsTileData[ 3995] =  7;
      smsTileData[ 3996] = 12;
      smsTileData[ 3997] =  4;
      smsTileData[ 4044] = 17;
      smsTileData[ 4045] = 17;
      smsTileData[ 4046] = 17;
      smsTileData[ 4053] =  5;
      smsTileData[ 4054] =  1;
      smsTileData[ 4055] =  4;
      smsTileData[ 4056] = 19;
      smsTileData[ 4057] = 19;
      smsTileData[ 4058] = 19;
      smsTileData[ 4059] =  5;
      smsTileData[ 4060] =  1;
      smsTileData[ 4061] =  4;
      // This is the highest index written. Indices 4068 through 4095 are never assigned and stay
      // zero.
      smsTileData[ 4067] = 76;
   }


   /**
    * The client is forwarded unchanged, and every other argument is fixed. Constructing two
    * instances therefore yields two castles with identical settings, and both refer to the same
    * smsTileData array.
    */
   public Sasagacha(Client client)
   {
      // The string "Sasagacha" is passed twice, as the second and third arguments. The description
      // is built from literal pieces joined with +, and the compiler folds them into one constant
      // string. The three Points, the numbers 2, 18 and 1, and the Nento template are passed
      // through as they are. smsTileData goes up as the same array object, and no copy is made
      // here.
      super(client,
            "Sasagacha",
            "Sasagacha",
            "The large castle-town of Sasagacha is in an unlucky " +
            "valley. Her farmers are bullied by restless volcanoes. " +
            "Every eruption sends more landless to the city, looking " +
            "for work. Now the city has little work and many " +
            "troublemakers. Nowhere is it possible to raise such a " +
            "large army for so little money. Sadly, these sons of " +
            "Sasagacha are known to fall quickly in battle unless " +
            "they are carefully trained.",
            new Point(481, 251),
            new Point(409, 185),
            new Point(24, 61),
            2,
            18,
            NentoTemplate.GetInstance(),
            smsTileData,
            SHADE1);
   }


   /**
    * This adds twelve troops, all from AshigaruTemplate, with one AddTroop call per troop. The
    * roster size is set only by the number of calls, so adding or removing a line changes it by
    * one. Nothing here checks for troops added earlier, so each call of this method adds twelve
    * more.
    */
   protected void CreateTroops()
   {
      // GetInstance is called separately for each troop. The returned template is passed straight
      // to AddTroop and is never modified here.
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
   }


   /**
    * This keeps the same total of twelve as CreateTroops, 8 Ashigaru plus 4 Scouts, but replaces
    * the last four Ashigaru with Scouts. As in CreateTroops, nothing guards against being called
    * more than once.
    */
   protected void CreateTroopsForNetGame()
   {
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      AddTroop(AshigaruTemplate.GetInstance());
      // The remaining four calls switch to ScoutTemplate. Together with the eight Ashigaru above,
      // that makes 12, so the two troop methods stay equal in size.
      AddTroop(ScoutTemplate.GetInstance());
      AddTroop(ScoutTemplate.GetInstance());
      AddTroop(ScoutTemplate.GetInstance());
      AddTroop(ScoutTemplate.GetInstance());
   }


   /**
    * This adds seventeen enemies of its own and then calls CreateEnemiesForNetGame, which adds
    * eighteen more: one daimyo and seventeen Ashigaru. That gives 35 in total. None of the 35
    * points repeats across the two methods. Both lists end up together in this mode, so a new
    * enemy must be checked against both to avoid placing two on the same coordinates.
    */
   protected void CreateEnemies()
   {
      // The first twelve use the three-argument AddEnemy with 0 as the last value. They form
      // mirrored pairs about x = 25: the x pairs 22/28 and 20/30 each sum to 50, and y runs from
      // 14 to 19 with one pair per row. For example, (22, 14) and (28, 14) sit three columns
      // either side of 25. Keeping each pair's sum at 50 preserves the mirror.
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 22, 14), 0);
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 28, 14), 0);
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 20, 15), 0);
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 30, 15), 0);
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 22, 16), 0);
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 28, 16), 0);
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 20, 17), 0);
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 30, 17), 0);
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 22, 18), 0);
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 28, 18), 0);
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 20, 19), 0);
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 30, 19), 0);

      // These five use the two-argument AddEnemy overload, so unlike the twelve above they pass no
      // third value. Their points, (12, 50), (19, 50), (12, 34), (18, 35) and (38, 50), are not
      // mirrored and are not sorted.
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 12, 50));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 19, 50));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 12, 34));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 18, 35));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 38, 50));

      // This is called last, so the eighteen net-game enemies are added after the seventeen above.
      // Removing this line would drop those eighteen from single-player, including the only
      // DaimyoTemplate enemy in this file.
      CreateEnemiesForNetGame();
   }


   /**
    * Builds the enemy set that is used on its own for net games and reused by CreateEnemies: one
    * adjusted daimyo plus seventeen Ashigaru. A new DaimyoTemplate is created on every call, so
    * calling this method twice builds two separate daimyo templates.
    */
   protected void CreateEnemiesForNetGame()
   {
      // Unlike the other enemies, the daimyo comes from a constructor call rather than a
      // GetInstance method. That gives this method its own object to adjust before handing it to
      // AddEnemy.
      Template daimyoTemplate = new DaimyoTemplate();
      // Both fields are set after construction, so whatever values the DaimyoTemplate constructor
      // gave them are replaced by 40 and 3. The writes must stay before the AddEnemy call, so that
      // AddEnemy receives the template already adjusted.
      daimyoTemplate.miHitPointMax = 40;
      daimyoTemplate.miDefendSkill = 3;

      // The daimyo is the only enemy given -1 as the last argument. It sits at (25, 13), on the x
      // = 25 line that the paired Ashigaru in CreateEnemies mirror around, one row above their
      // first pair at y = 14.
      AddEnemy(daimyoTemplate,               new Point( 25, 13), -1);
      // This Ashigaru also takes 0 and lies on the same x = 25 axis, six rows below the daimyo: 19
      // minus 13 is 6.
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 25, 19), 0);
      // These four share y = 21 and are spaced two apart at x = 22, 24, 26 and 28. They too are
      // centred on 25, since 22 + 28 = 24 + 26 = 50. All four use the two-argument overload.
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 22, 21));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 24, 21));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 26, 21));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 28, 21));
      // From here to y = 50 the placements are scattered rather than mirrored, and all use the
      // two-argument overload. Two exceptions are (22, 46) and (28, 46), which do pair about x =
      // 25.
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 25, 34));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 32, 35));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 37, 39));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 11, 42));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 13, 42));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 25, 42));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 36, 44));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 22, 46));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 28, 46));
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 31, 50));
      // The last two are the only enemies given 1 as the last argument. They mirror about x = 25
      // (21 + 29 = 50) at y = 56, which is the largest y used in either enemy method.
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 21, 56), 1);
      AddEnemy(AshigaruTemplate.GetInstance(), new Point( 29, 56), 1);
   }
}
