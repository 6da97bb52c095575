<#-- qs: Qualys scan results to Solr add-document XML, one doc a finding -->
<add>
<#list scan.SCAN.IP as ip>${helper.getClearMap()}<#t>
<#list ip["*"].CAT["*"] as f><#assign c=f?parent,k=f.@number+"_"+(c.@port[0])!"">
<#if helper.key(k)=="False">${helper.value(k,"")}<doc><field name="id">${(ip.@value+"_"+k)?xml}</field><#list {"ip":ip.@value,"name":(ip.@name[0])!"","os":(ip.OS[0])!"","type":f?node_name,"qid":f.@number,"severity":f.@severity,"port":(c.@port[0])!"","protocol":(c.@protocol[0])!"","category":c.@value,"title":(f.TITLE[0])!""} as n,x><field name="${n}">${x?xml}</field></#list><#list f.CVE_ID_LIST.CVE_ID.ID as i><field name="cve">${i?xml}</field></#list></doc>
</#if></#list></#list>
</add>
