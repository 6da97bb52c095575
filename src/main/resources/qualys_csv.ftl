<#-- qcsv: Qualys scan results to CSV, one line a finding -->
ip,name,os,type,qid,severity,port,protocol,category,title,cve
<#list scan.SCAN.IP as ip>${helper.getClearMap()}<#t>
<#list ip["*"].CAT["*"] as f><#assign c=f?parent,k=f.@number+"_"+(c.@port[0])!"">
<#if helper.key(k)=="False">${helper.value(k,"")}<#list [ip.@value,(ip.@name[0])!"",(ip.OS[0])!"",f?node_name,f.@number,f.@severity,(c.@port[0])!"",(c.@protocol[0])!"",c.@value,(f.TITLE[0])!"",f.CVE_ID_LIST.CVE_ID.ID?join(";")] as x>"${x?replace('"','""')}"<#sep>,</#list>
</#if></#list></#list>
